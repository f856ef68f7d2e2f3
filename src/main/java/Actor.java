import app.trig.TrigTable;

/** A game actor */
public class Actor extends BattleScreen {
	protected int startX;
	protected int startY;
	protected int width;
	protected int height;
	protected boolean visible;
	
	Actor(int angle, int x, int y) {

		/* get the x and y extents from the angle */
		this.width = TrigTable.mulCos(10, angle);
		this.height = TrigTable.mulSin(10, angle);

		/* store the initial values of all X-Y variables. */
		this.startX = x;
		this.startY = y;
	}
}
