/*
 * Hosts an applet in a top-level AWT frame: the constructor sizes and shows the frame, records its
 * bounds, then runs the applet's init and start. handleEvent routes window events, and a focus
 * manager listener changes of the active window, to the handlers below. They stop or restart the
 * applet when pause is set, snap a frame that isn't resizable back to its last correctly sized
 * bounds, and exit on close.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;

//
// An AWT Frame which can be used as a browser for Java applets
//
public class appletShell extends Frame {

	boolean pause;
	boolean resize;
	boolean maxed = false;

	Applet app;
	int xSize, ySize;
	Rectangle normal;

	/**
	 * A frame that hosts an applet.
	 *
	 * @param pause true if the applet should be paused when the window loses focus
	 * @param resize true if the window should be resizable
	 * @param app the applet to use
	 */

	public appletShell( String title,int x,int y,boolean resize,boolean pause,Applet app ) {

		super(title);

		this.app = app;
		this.pause = pause;
		this.resize = resize;
		xSize = x;
		ySize = y;

		this.add(app);
		this.resize( xSize,ySize );
		this.setResizable( resize );
		this.show();

		// Read after show, so this holds the placed window's bounds that componentResized
		// restores.
		normal = this.bounds();

		app.init();
		app.start();

		// No window event of this model tells activation, and focus events reach only the focus
		// owner, which is the applet once clicked; the focus manager reports the active window.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener( "activeWindow",e -> {
			if (e.getNewValue() == this) windowActivated(null);
			if (e.getOldValue() == this) windowDeactivated(null);
		} );
	}

	public boolean handleEvent(Event e) {
		if (e.target == this) {
			if (e.id == Event.WINDOW_DESTROY) {
				windowClosing(e);
			}
			if (e.id == Event.WINDOW_ICONIFY) {
				windowIconified(e);
			}
			if (e.id == Event.WINDOW_DEICONIFY) {
				windowDeiconified(e);
			}
			if (e.id == Event.WINDOW_MOVED) {
				// Move events also run the size check, so a frame that isn't resizable and not
				// sized xSize by ySize is put back.
				componentResized(e);
			}
		}
		// Returning false lets default handling run for every event, handled or not.
		return false;
	}

	public void componentMoved(Event e) {
	}

	public void componentResized(Event e) {

		Rectangle r = this.bounds();

		// keep a frame that isn't resizable at its fixed size, restoring the last valid bounds otherwise
		if (resize || ((r.height == ySize) && (r.width == xSize))) {
			// Valid bounds become the new restore point, so a plain move is kept.
			normal = r;
		} else
			this.reshape( normal.x,normal.y,normal.width,normal.height );
	}

	public void componentShown(Event e) {}
	public void componentHidden(Event e) {}

	public void windowOpened(Event e) {}
	public void windowClosing(Event e) {
		app.destroy();
		// Ends the whole JVM, so the applet gets no further calls.
		System.exit(0);
	}
	public void windowClosed(Event e) {}
	public void windowIconified(Event e) {
		if (pause) app.stop();
	}
	public void windowDeiconified(Event e) {
		if (pause) app.start();
	}
	public void windowActivated(Event e) {
		if (pause) app.start();
	}
	public void windowDeactivated(Event e) {
		if (pause) app.stop();
	}
}
