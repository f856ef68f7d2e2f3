import app.trig.TrigTable;

/** A game actor */
public class Actor extends BattleScreen {
	protected int x;
	protected int y;
	protected int speedX;
	protected int speedY;
	protected boolean visible;
	
	Actor(int angle, int x, int y) {

		/* get the x and y steps from the angle */
		this.speedX = TrigTable.mulCos(10, angle);
		this.speedY = TrigTable.mulSin(10, angle);

		/* store the starting position */
		this.x = x;
		this.y = y;
	}
}
