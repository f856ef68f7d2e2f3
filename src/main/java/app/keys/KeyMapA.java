/*
 * Key codes: digits are 48 to 57, star 42, pound 35, navigation and soft keys -1 to -8, plus extra
 * codes 240 and 320.
 */
package app.keys;

public interface KeyMapA extends KeyBits
{
 int CODE_240=0xF0;
 int CODE_320=320;
 int CODE_NUM0=48;
 int CODE_NUM1=49;
 int CODE_NUM2=50;
 int CODE_NUM3=51;
 int CODE_NUM4=52;
 int CODE_NUM5=53;	
 int CODE_NUM6=54;
 int CODE_NUM7=55;
 int CODE_NUM8=56;
 int CODE_NUM9=57;

 int CODE_UP=-1;
 int CODE_DOWN=-2;
 int CODE_LEFT=-3;
 int CODE_RIGHT=-4;
 int CODE_SELECT=-5;
 int CODE_SOFT_LEFT=-6;
 int CODE_SOFT_RIGHT=-7;
 int CODE_CLEAR=-8;

 int CODE_STAR=42;
 int CODE_POUND=35;
}
