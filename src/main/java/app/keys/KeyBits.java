package app.keys;

/**
 * Bit flags for keys, one for each key code that GameCanvas.keyCodeToMask maps.
 */
public interface KeyBits
{
 int NUM0=1;
 int NUM1=2;
 int NUM2=4;
 int NUM3=8;

 int NUM4=16;
 int NUM5=32;
 int NUM6=64;
 int NUM7=128;

 int NUM8=256;
 int NUM9=512;
 int UP    =1024;
 int DOWN  =2048; 

 int LEFT  =4096;
 int RIGHT =8192;
 int SELECT=16384;
 int SOFT_LEFT=32768;

 int SOFT_RIGHT=65536;
 int STAR=SOFT_RIGHT<<2;
 
 int POUND=SOFT_RIGHT<<3;
 int CLEAR=SOFT_RIGHT<<1;
 
 /**
  * Combined masks match when either bit of the pair is set.
  */
 int FIRE=SELECT|NUM5;
 int UP_OR_2=UP|NUM2;
 int DOWN_OR_8=DOWN|NUM8;
 int LEFT_OR_4=LEFT|NUM4;
 int RIGHT_OR_6=RIGHT|NUM6;
}
