package bravera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** INST file handler.
  * @see INSTComponent
  * @see CFloat
  */

public class INSTFile {

	/** INST-file components. */
  protected INSTList components = new INSTList();

	/**
	 * May be null, for example with the no-argument constructor; progress is then simply not
	 * reported.
	 */
	protected ProgressWindow monitor;

  /** Creates a new INST file, but doesn't reads in the INST file at start up. */
  public INSTFile() {}

	/** Creates a new INST file and reads in the INST file. */
  public INSTFile(String fileName, ProgressWindow monitor) throws Exception {
		this.monitor = monitor;
    read(fileName, false);
  }

	/** Appends to the INST file already read.
	  * This does not overwrite the existing INST file read. */
  public void append(String fileName) throws Exception {
    read(fileName, true);
  }

  /** Reads the INST file into memory. */
  protected void read(String fileName, boolean append) throws Exception {
    try {
      debug("Reading INST file...\n");
      File file = new File(fileName);
      // Open input stream
      FileInputStream input = new FileInputStream(file);
      // Parse components
      debug("Reading components:\n");
      try {
        readComponents(input);
      } finally {
        input.close();
      }
		} catch (FileNotFoundException fnfe) {
			// Only the file name survives in this message; any other exception is printed and
			// rethrown unchanged.
			throw new Exception("File not found. (" + fileName + ")");
    } catch (Exception e) {
			e.printStackTrace();
      throw e;
    }
  }

  /** Reads the INST components. */
  protected void readComponents(InputStream input) throws IOException {
		// Monitor informasjon
		INSTComponent comp;
		long totalRead = 0;
		// The bytes available before parsing are taken as the total length, and progress is bytes
		// consumed so far: with 1000 at the start and 250 left, progress is 750.
		long length = input.available();
		if (null != monitor) {
			monitor.setMinimum(0);
			monitor.setMaximum((int) length);
			monitor.setProgress(0);
			monitor.setNote("Reading components");
		}
		// Les komponentene
    while (input.available() > 0) {
			comp = INSTComponent.getInstance(input);
			components.add(comp);
      debug(".");
			// Oppdater monitor status
			if (null != monitor) {
				totalRead = length - input.available();
				monitor.setProgress((int) totalRead);
			}
    }
    debug("\n");
	}

  /** Writes the INST file to disk. */
  public void write(String fileName) throws IOException {
    File file = new File(fileName);
		write(file);
	}

	/** Writes the INST file to disk. */
  public void write(File file) throws IOException {
    // Open output stream
    FileOutputStream output = new FileOutputStream(file);
    try {
      write(output);
    } finally {
      output.close();
    }
  }

	/** Writes the INST file to an output stream. */
	public void write(OutputStream output) throws IOException {
    writeComponents(output);
	}

  /** Writes the INST components. */
  protected void writeComponents(OutputStream output) throws IOException {
    // Components are written in list order, so the file order matches the list order.
    for (int i = 0; i < components.size(); i++) {
			components.componentAt(i).write(output);
    }
  }

  /** Sets the INST component list. */
  public void setComponents(INSTList list) {
		// Replaces the list reference; later writes use the new list.
		components = list;
	}

	/** Returns all components as an INSTList. */
	public INSTList getComponents() {
		return components;
	}

  /** Sends a debug message to System.out. */
  protected void debug(String msg) {
    System.out.print(msg);
  }

}
