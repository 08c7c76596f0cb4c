/*
 * Runs Example.main against a temporary home folder and the example's English translations. It
 * checks the File menu labels and that the options item opens OptionDialog. It then checks that
 * closing the frame writes its width to guiproperties.xml, and that a fresh start restores the
 * saved bounds.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evsatix.javax.swing.I18N2;
import com.evsatix.javax.swing.OptionDialog;
import com.evsatix.javax.swing.SwingProperties;

/**
 * The example as it runs from example/: menu from its translations, the options dialog, and the
 * frame's bounds kept from one start to the next.
 */
class ExampleTest {

	/**
	 * Polls up to 200 times, 50 ms apart, so about ten seconds, for a showing frame named
	 * "example", because main only queues the build on the event thread.
	 */
	private static JFrame start() throws Exception {
		Example.main(new String[0]);
		for (int i = 0; i < 200; i++) {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "example".equals(f.getName())) return (JFrame) f;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no example window");
	}

	@Test
	void exampleWindow(@TempDir File home) throws Exception {
		// user.home is set before start, so Example's save folder is created inside the temporary
		// folder.
		System.setProperty("user.home", home.getPath());
		UIManager.getDefaults().setDefaultLocale(Locale.ENGLISH);
		// Locale and translation folder are set before the menu is built, so that its texts are
		// the English ones from example/res/locales.
		I18N2.i18nDir = "example/res/locales";
		JFrame frame = start();
		assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
		JMenuItem options = (JMenuItem) frame.getJMenuBar().getMenu(0).getMenuComponent(0);
		assertEquals("Options...", options.getText());
		// invokeAndWait returns only after doClick has run on the event thread, so the dialog is
		// already showing at the next assertion.
		SwingUtilities.invokeAndWait(() -> options.doClick(0));
		assertTrue(OptionDialog.getInstance().isShowing());
		OptionDialog.getInstance().dispose();

		SwingUtilities.invokeAndWait(() -> {
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.setBounds(40, 50, 500, 400);
			// WINDOW_CLOSING runs Example's listener, which saves the bounds set just before;
			// DISPOSE_ON_CLOSE makes the close dispose the frame rather than take the frame's
			// default action.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		});
		Element saved = new SAXBuilder().build(new File(home, ".evsatix-example/guiproperties.xml"))
				.getRootElement().getChild("jframe").getChild("example");
		assertEquals("500", saved.getAttributeValue("width"));

		// Clearing the private singleton makes the second start build a new SwingProperties, so
		// the bounds have to come from the file and not from memory.
		Field instance = SwingProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		JFrame next = start();
		assertEquals(new Rectangle(40, 50, 500, 400), next.getBounds());
		next.dispose();
	}
}
