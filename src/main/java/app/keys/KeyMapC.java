package app.keys;

/**
 * Key code table with the same digits plus other small codes; names match their values.
 */
public interface KeyMapC extends KeyBits
{
 /**
  * Same value as CODE_208 in other tables minus 32, written in decimal here.
  */
 int CODE_176=176;
 int CODE_2=2;
 int CODE_1=1;
 int CODE_57=57;
 int CODE_56=56;
 int CODE_20=20;
 int CODE_55=55;
 int CODE_54=54;
 int CODE_53=53;
 int CODE_52=52;
 int CODE_51=51;
 int CODE_6=6;
 int CODE_50=50;
 int CODE_22=22;
 int CODE_49=49;
 int CODE_48=48;
 int CODE_208=0xD0;
 int CODE_21=21;
 int CODE_35=35;
 int CODE_8=8;
 int CODE_42=42;
 int CODE_5=5;
}
