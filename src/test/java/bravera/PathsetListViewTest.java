/*
 * Tests PathsetListView against PTH1 bytes and a live Swing frame. The first test builds a pathset
 * file in memory, opens it, saves the first pathset and compares bytes, then reopens the saved
 * copy and reads its fields. The second shows two pathsets in a visible frame and changes
 * selection at both levels step by step on the event thread. It then checks that the path view
 * shows the path selected last and writes edits back into the model.
 */
package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Robot;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PathsetListViewTest {

  /** A PTH1 file with two paths, the first of three points, opens, saves byte for byte and reopens equal. */
  @Test
  public void saveWritesWhatOpenReads() throws Exception {
    // Layout written: "PTH1", the path count and a 32-bit value. Then, for each path: a
    // zero-padded 32-byte name, its point count, a 32-bit value, each point as a 32-bit value and
    // three floats, a type byte, a spacing byte and a 16-bit value.
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    b.write("PTH1".getBytes());
    ULong.write(2, b);
    ULong.write(0xabcd, b);
    for(int i = 0; i < 2; i++) {
      b.write(Arrays.copyOf(("P" + i).getBytes(), 32));
      // Path 0 gets three points and path 1 gets one.
      ULong.write(3 - 2 * i, b);
      ULong.write(0x10 + i, b);
      for(int j = 0; j < 3 - 2 * i; j++) {
        ULong.write(j, b);
        // Point j is (j + 0.5, -j, 100j), so point 2 reads back as (2.5, -2, 200).
        CFloat.write(j + 0.5f, b);
        CFloat.write(-j, b);
        CFloat.write(100 * j, b);
      }
      b.write(2 - i); // type
      b.write(6);     // spacing in quarter units
      UShort.write((char)(0x1234 + i), b);
    }
    File in = File.createTempFile("pathset", ".pth"), out = File.createTempFile("pathset", ".pth");
    in.deleteOnExit();
    out.deleteOnExit();
    Files.write(in.toPath(), b.toByteArray());

    PathsetListView view = new PathsetListView("Pathsets");
    view.openPathsetFile(in.getPath());
    view.savePathsetFile((Pathset)view.getList().elementAt(0), out);
    assertArrayEquals(b.toByteArray(), Files.readAllBytes(out.toPath()));

    // Opening again adds a second pathset to the view's list, so the reopened copy is element 1.
    view.openPathsetFile(out.getPath());
    Pathset pathset = (Pathset)view.getList().elementAt(1);
    Path path = (Path)pathset.getPaths().elementAt(0);
    assertEquals(2, pathset.getPaths().size());
    assertEquals(0xabcd, pathset.getUnknown0());
    assertEquals("P0", path.getName());
    assertEquals(0x10, path.getUnknown1());
    assertEquals(2, path.getType());
    // Six quarters read back as 1.5.
    assertEquals(1.5f, path.getSpacing(), 0);
    assertEquals(0x1234, path.getUnknown3());
    assertEquals(3, path.getPoints().size());
    PathPoint point = (PathPoint)path.getPoints().elementAt(2);
    assertEquals(2, point.getUnknown2());
    assertEquals(2.5f, point.getPoint().x, 0);
    assertEquals(-2f, point.getPoint().y, 0);
    assertEquals(200f, point.getPoint().z, 0);
  }

  /**
   * After another pathset is chosen in a wide frame, selecting one of its paths shows that path,
   * with its points list at full height.
   */
  @Test
  public void pathViewFollowsTheNewPathset() throws Exception {
    PathsetList pathsets = new PathsetList();
    for(int i = 0; i < 2; i++) {
      Pathset pathset = new Pathset();
      Path path = new Path();
      path.setName("P" + i);
      pathset.getPaths().add(path);
      pathsets.add(pathset);
    }
    PathsetListView view = new PathsetListView("Pathsets");
    JFrame frame = new JFrame();
    frame.add(view);
    frame.setSize(1000, 700);
    Runnable[] steps = {
      () -> frame.setVisible(true),
      () -> view.setList(pathsets),
      () -> view.jTable.setRowSelectionInterval(0, 0),
      () -> ((PathsetView)view.getDataView()).paths.jTable.setRowSelectionInterval(0, 0),
      () -> view.jTable.setRowSelectionInterval(1, 1),
      () -> ((PathsetView)view.getDataView()).paths.jTable.setRowSelectionInterval(0, 0)
    };
    // Each step starts once the frame has settled and the layout queued before has run.
    Robot robot = new Robot();
    for(Runnable step : steps) {
      SwingUtilities.invokeAndWait(step);
      robot.waitForIdle();
    }
    PathView pathView = (PathView)((PathsetView)view.getDataView()).paths.getDataView();
    assertEquals(pathView.points.getPreferredSize().height, pathView.points.getHeight());
    frame.dispose();
    assertEquals("P1", pathView.name.getText());
    pathView.type.setSelectedIndex(2);
    // The field is read as hex, so "ff" becomes 0xff once postActionEvent fires its action
    // listeners.
    pathView.unknown3.setText("ff");
    pathView.unknown3.postActionEvent();
    // The second pathset's path, the one selected last, carries both edits.
    Path path = (Path)((Pathset)pathsets.elementAt(1)).getPaths().elementAt(0);
    assertEquals(2, path.getType());
    assertEquals(0xff, path.getUnknown3());
  }
}
