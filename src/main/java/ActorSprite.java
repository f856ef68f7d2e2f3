/*
 * Plays one battle actor's animation: it starts sequence 0 at (130,70), each update advances one
 * tick looping to frame 0, and paint draws it mirrored unless mode is MODE_IDLE.
 */
import javax.microedition.lcdui.Graphics;

public class ActorSprite extends AnimationPlayer implements GameConfig
{
 public static int MODE_IDLE=0;
 public static int MODE_ACTIVE=1;
 public static final int STATE_INIT=0;
 public static final int STATE_RUN=0;
 int state;
 int mode;
 BattleScreen controller;
 
 ActorSprite(AnimationData sd,BattleScreen controller)
 {
  super(sd);
  this.controller=controller;
  this.mode=MODE_IDLE;
  this.setState(STATE_RUN);
  this.setPosition(130,70);
 }
 
 protected void paint(Graphics g)
 {
  // Reset the clip, since render may narrow it to each part.
  g.setClip(0,0,128,128);
  this.render(g,0,0,this.mode!=MODE_IDLE);
 }
 protected void update()
 {
  switch(this.state)
  {
   case STATE_RUN:
    this.advance(0);
    this.step(false,false);
   break;
  }  
 }
 protected void setState(int val)
 {
  switch(val)
  {
   case STATE_RUN:
    this.state=STATE_RUN;
    this.setSequence(0);
   break;
  }
 }
  
}
