package app.keys;

/**
 * Both named codes share the value 128, so they cannot be told apart.
 */
public interface KeyMapD extends KeyBits
{
 int CODE_128_A=128;
 int CODE_128_B=128;
 int CODE_48=48;
 int CODE_49=49;
 int CODE_50=50;
 int CODE_51=51;
 int CODE_52=52;
 int CODE_53=53;
 int CODE_54=54;
 int CODE_55=55;
 int CODE_56=56;
 int CODE_57=57;

 /**
  * Negative codes use the same values as KeyMapA and KeyMapB.
  */
 int CODE_NEG1=-1;
 int CODE_NEG2=-2;
 int CODE_NEG3=-3;
 int CODE_NEG4=-4;
 int CODE_NEG5=-5;
 int CODE_NEG6=-6;
 int CODE_NEG7=-7;
 int CODE_NEG8=-8;

 int CODE_42=42;
 int CODE_35=35;

}
