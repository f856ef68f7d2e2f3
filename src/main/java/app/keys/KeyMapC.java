package app.keys;

/**
 * Key code table with the same digits plus other small codes; the numbered names match their values.
 */
public interface KeyMapC extends KeyBits
{
 /**
  * Same value as CODE_208 in other tables minus 32, written in decimal here.
  */
 int CODE_176=176;
 int CODE_2=2;
 int CODE_1=1;
 int CODE_NUM9=57;
 int CODE_NUM8=56;
 int CODE_20=20;
 int CODE_NUM7=55;
 int CODE_NUM6=54;
 int CODE_NUM5=53;
 int CODE_NUM4=52;
 int CODE_NUM3=51;
 int CODE_6=6;
 int CODE_NUM2=50;
 int CODE_22=22;
 int CODE_NUM1=49;
 int CODE_NUM0=48;
 int CODE_208=0xD0;
 int CODE_21=21;
 int CODE_POUND=35;
 int CODE_8=8;
 int CODE_STAR=42;
 int CODE_5=5;
}
