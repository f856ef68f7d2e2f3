package app.keys;

/**
 * Bit flags for held keys; the direction bits sit between BIT_512 and BIT_16384.
 */
public interface KeyBits
{
 int BIT_1=1;
 int BIT_2=2;
 int BIT_4=4;
 int BIT_8=8;

 int BIT_16=16;
 int BIT_32=32;
 int BIT_64=64;
 int BIT_128=128;

 int BIT_256=256;
 int BIT_512=512;
 int UP    =1024;
 int DOWN  =2048; 

 int LEFT  =4096;
 int RIGHT =8192;
 int BIT_16384=16384;
 int BIT_32768=32768;

 int BIT_65536=65536;
 /**
  * Built by shifting, so this equals 262144.
  */
 int BIT_262144=BIT_65536<<2;
 
 int BIT_524288=BIT_65536<<3;
 int BIT_131072=BIT_65536<<1;
 
 /**
  * Combined masks match when either bit of the pair is set.
  */
 int FIRE=BIT_16384|BIT_32;
 int COMBO_UP_4=UP|BIT_4;
 int COMBO_DOWN_256=DOWN|BIT_256;
 int COMBO_LEFT_16=LEFT|BIT_16;
 int COMBO_RIGHT_64=RIGHT|BIT_64;
}
