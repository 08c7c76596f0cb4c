/*
 * Builds and shows one demo frame on the Swing event thread: a menu made by the factory from the
 * "mainmenu" entry, a headline, a slider from 0.0 to 1.0 that starts at 0.5, and a text field. The
 * frame is registered with SwingProperties, and a close listener saves its state into a folder
 * under the user's home.
 */
import com.evsatix.javax.swing.Headline;
import com.evsatix.javax.swing.JFrameDefault;
import com.evsatix.javax.swing.JSliderXDouble;
import com.evsatix.javax.swing.JTextFieldX;
import com.evsatix.javax.swing.OptionDialog;
import com.evsatix.javax.swing.SwingFactory_HC;
import com.evsatix.javax.swing.SwingProperties;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * The library's short example, run from example/: a frame whose menu comes from
 * res/locales/i18n_en.xml and whose bounds SwingProperties keeps in ~/.evsatix-example.
 */
public class Example {

	public static void main(String[] args) {
		// main only queues this work and returns at once, which is why ExampleTest polls for the
		// frame.
		SwingUtilities.invokeLater(() -> {
			SwingFactory_HC factory = SwingFactory_HC.getInstance();
			JFrameDefault frame = new JFrameDefault("Example");
			// The name is the key under which the frame's bounds are saved, and the name
			// ExampleTest looks for.
			frame.setName("example");

			JMenuBar menuBar = new JMenuBar();
			// Only the "options" command is handled; any other menu command does nothing.
			factory.createMenu("mainmenu", menuBar, e -> {
				if (e.getActionCommand().equals("options")) {
					OptionDialog.getInstance().setVisible(true);
				}
			});
			frame.setJMenuBar(menuBar);

			frame.add(new Headline(factory.createMessageNew("headline")), BorderLayout.NORTH);
			frame.add(new JSliderXDouble(0.0, 1.0, 0.5), BorderLayout.CENTER);
			frame.add(new JTextFieldX("Right-click for the edit menu"), BorderLayout.SOUTH);

			File savePath = new File(System.getProperty("user.home"), ".evsatix-example");
			// Creates the folder on the first run; when it already exists, mkdirs returns false
			// and that result is ignored.
			savePath.mkdirs();
			SwingProperties properties = SwingProperties.getInstance(savePath);
			// Registering ties the frame to the stored properties, so a later start gets back the
			// saved bounds, as ExampleTest checks.
			properties.addJFrame(frame);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					// Saving on windowClosing writes the bounds while the frame still has them.
					properties.saveSwingProperties();
				}
			});
			frame.setVisible(true);
		});
	}
}
