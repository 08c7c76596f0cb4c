package com.evsatix.javax.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Static Swing helpers. Most of them print or log errors instead of throwing.
 */
public class Swing_HC {
	
	private static Logger logger=
		Logger.getLogger(Swing_HC.class.getName());

	/**
	 * 
	 * @param frame
	 * @param maximize - true => maximieren des Fensters
	 * @param toFront
	 */
	public static void initFrame(JInternalFrame frame, boolean maximize, boolean toFront) {
		if(toFront)
			frame.toFront();
		try {
			// Either property change can be vetoed. A veto is printed and the next step still
			// runs.
			frame.setMaximum(maximize);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		try {
			// Selection is attempted even when maximizing was vetoed.
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}
	
	public static void setLnfToWindows(JComponent c) {
		try {
			// This class is available only on Windows JREs. Elsewhere the exception is printed,
			// the current look and feel stays, and the tree is still refreshed.
			UIManager.setLookAndFeel(
			  "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch(Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.updateComponentTreeUI(c);
	  }

	public static void setLnfToMetal(JComponent c) {
		try {
			UIManager.LookAndFeelInfo[] info=
				UIManager.getInstalledLookAndFeels();
			// Uses whichever look and feel the JRE lists first.
			UIManager.setLookAndFeel(
			  info[0].getClassName());
		} catch(Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.updateComponentTreeUI(c);
	  }

	
	/**
	 * Versucht eine Font zu laden; ist das nicht möglich, wird eine neue Font 
	 * ("Arial", Font.PLAIN, 12) zurückgegeben.
	 * @param fontURL
	 * @return Es wird immer eine Font zurückgegeben!
	 */
	public static Font loadFont(URL fontURL) {
		Font font=null;
		try {
			// Open errors are logged and lead to the Arial fallback.
			try (InputStream in=fontURL.openStream()) {
				font=loadFont(in);
			}
		} catch (IOException e) {
			logger.log(Level.WARNING, "", e);
		}
		if(font==null) {
			font=new Font("Arial", Font.PLAIN, 12);
		}
		return font;
	}
	
	/**
	 * Versucht eine Font zu laden; ist das nicht möglich, wird eine neue Font 
	 * ("Arial", Font.PLAIN, 12) zurückgegeben.
	 * @param inputStream
	 * @return Immer eine Font
	 */
	public static Font loadFont(InputStream inputStream) {
		Font font=null;
		if(inputStream!=null) {
			try {
				// Any failure yields Arial 12. A font created from a stream has size 1, so callers
				// need deriveFont for a usable size.
				font=Font.createFont(Font.TRUETYPE_FONT, inputStream);
			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}
		}
		if(font==null) {
			font=new Font("Arial", Font.PLAIN, 12);
		}
		return font;
	}
	
	/**
	 * Versucht eine Font zu laden; ist das nicht möglich, wird eine neue Font 
	 * ("Arial", Font.PLAIN, 12) zurückgegeben.
	 * @param fontFile
	 * @return Es wird immer eine Font zurückgegeben!
	 */
	public static Font loadFont(File fontFile) {
		FileInputStream fis=null;
		try {
			 // A missing file passes null on, which also ends in the fallback font.
			 fis=new FileInputStream(fontFile);
		} catch (FileNotFoundException e) {
			logger.log(Level.WARNING, "", e);
		}
		Font font=loadFont(fis);
		if(fis!=null) {
			try {
				fis.close();
			} catch (IOException e) {
				logger.log(Level.WARNING, "", e);
			}
		}
		return font;
	}
	
	/**
	 * Bringt einen Filechooser und gibt die <br />
	 * ausgewählte Datei im Erfolgsfall zurück.<br />
	 * Wenn abgebrochen wird, wird null zurückgegeben
	 * @param dialogTitle - Titel des Filechooser-Dialogs
	 * @param lastDir - Wenn dieses File gegeben ist, wird es gleich angezeigt.<br />
	 *     NULL steht für ROOT!!
	 * @param filter - Dateifilter, falls null, dann ohne Filter
	 * @return Eine Datei oder null
	 */
	public static File openFC(String dialogTitle,
			                 File lastDir,
			                 FileFilter filter) {
		JFileChooser fc=new JFileChooser();
		fc.setDialogTitle(dialogTitle);

		if(lastDir==null) {
			// A null directory starts at "/", the root of the current file system.
			fc.setCurrentDirectory(new File("/"));
		} else {
			fc.setCurrentDirectory(lastDir);
		}
		
		if(filter!=null) {
			fc.setFileFilter(filter);
		}
		
		// Cancel or closing the dialog gives null, even when a file was selected before.
		if(fc.showOpenDialog(null)!=JFileChooser.APPROVE_OPTION) return null;
		File file=fc.getSelectedFile();
		return file;
	}

	/**
	 * Serializes obj through a buffer. It returns true in every case, so the result says nothing
	 * about success.
	 */
	public static boolean saveBufferedObject(File f,Object obj) {
		OutputStream opStream=null;
		ObjectOutputStream ooStream=null;
		try {
			opStream=new  BufferedOutputStream(new FileOutputStream(f));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			if(opStream!=null) ooStream=new ObjectOutputStream(opStream);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(ooStream!=null) {
			try {
				System.out.println("saveObject: "+obj);
				ooStream.writeObject(obj);
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing flushes the buffer, so the data reaches the file only at this point.
				try {
					ooStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Same as saveBufferedObject but unbuffered; it also always returns true.
	 */
	public static boolean saveObject(File f,Object obj) {
		FileOutputStream foStream=null;
		ObjectOutputStream ooStream=null;
		try {
			foStream=new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			if(foStream!=null) ooStream=new ObjectOutputStream(foStream);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(ooStream!=null) {
			try {
				System.out.println("saveObject: "+obj);
				ooStream.writeObject(obj);
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					ooStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Lädt ein Object
	 * @param f  Datei, in der das Objekt gespeichert sein soll
	 * @return Gespeichertes Objekt
	 */
	public static Object loadObject(File f) {
		// Returns null when the file is missing or unreadable, when the class is unknown, or when
		// null was stored.
		Object loadedObject=null;
		InputStream ipStream=null;
		ObjectInputStream oiStream=null;
		try {
			ipStream=new  BufferedInputStream(new FileInputStream(f));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			if(ipStream!=null) oiStream=new ObjectInputStream(ipStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(oiStream!=null) {
			try {
				loadedObject=oiStream.readObject();
		
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(ipStream!=null) {
			try {
				ipStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loadedObject;
	}
	
	/**
	 * 
	 * @param posX - Spaltenposition
	 * @param posY - Zeilenposition
	 * @param colspan - Breite (in Spalten)
	 * @param rowspan - Höhe (in Zeilen)
	 * @param padx - horizontaler Puffer
	 * @param pady - vertikaler Puffer
	 * @param fill - bestimmt, ob und wie die Komponente die Zelle füllt.
	 * @param anchor - wird benutzt, wenn die Komponente kleiner als die Zelle ist. 
	 * sollte immer WEST sein, damit Labels NICHT in der MITTE landen.
	 * @return gewünschte Constraints
	 */
	public static GridBagConstraints getConstraints(int posX, int posY, int colspan, int rowspan, int padx, int pady, int fill, int anchor) {
		// ipadx and ipady add internal padding to the component's minimum size; insets and weights
		// keep their defaults of zero.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = posX;
	    c.gridy = posY;
	    c.gridwidth = colspan;
	    c.gridheight = rowspan;
	    c.fill = fill;   
	    c.anchor = anchor;
	    c.ipadx = padx;
	    c.ipady = pady;
		return c;
	}

	/**
	 * Same as the overload taking a component, but without a tree refresh; existing components
	 * keep their old UI until they are updated.
	 */
	public static void setLnfToMetal() {
		try {
			UIManager.LookAndFeelInfo[] info=
				UIManager.getInstalledLookAndFeels();
			UIManager.setLookAndFeel(
			  info[0].getClassName());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isTaskStarted(PropertyChangeEvent evt){
        // Only "state" changes count, and their new value is cast to StateValue.
        if (evt.getPropertyName().equals("state")) {
			SwingWorker.StateValue value = (SwingWorker.StateValue) evt.getNewValue();
			if(value.equals(SwingWorker.StateValue.STARTED)){
				return true;
			}
       }
        return false;
	}
	
	public static boolean isTaskDone(PropertyChangeEvent evt){
        if (evt.getPropertyName().equals("state")) {
			SwingWorker.StateValue value = (SwingWorker.StateValue) evt.getNewValue();
			if(value.equals(SwingWorker.StateValue.DONE)){
				return true;
			}
        }
        return false;
	}

	/**
	 * Gibt das Frame zu einer beliebigen Komponente zurück (bspw. ConvPanel<br />
	 * zu convTextArea)
	 */
	public static Frame getFrameForComponent(Component c){
		// Returns null when the root is not a Frame, for example a dialog or a component not yet
		// added to a window.
		Component frame=SwingUtilities.getRoot(c);
		if(frame instanceof Frame){
			return (Frame)frame;
		} else return null;
	}

	/**
	 * Prefers the frame that owns focus; otherwise the first frame Frame.getFrames lists, which
	 * includes frames that are not visible.
	 */
	public static Frame getTopFrame(){
		Frame[] frames=Frame.getFrames();
		for(int i=0;i<frames.length;i++){
			if(frames[i].getFocusOwner()!=null){
				return frames[i];
			}
		}
		if(frames.length>0){
			return frames[0];
		} else return null;
	}
}
