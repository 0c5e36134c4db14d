/*
 * An options panel that copies the open and save paths and the texture and geometry search path
 * lists from Config into text fields and list models. The user edits them there, and they go back
 * to Config only when apply is called. Add buttons open a load dialog and keep the folder of the
 * chosen file, and Del buttons remove the lowest selected entry. The texture pair is told apart
 * from the geometry pair by action command: the texture buttons keep their labels Add and Del as
 * commands, while the geometry buttons carry ADD_GEO and DEL_GEO.
 */
package bravera;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * ファイル設定のメニュー
 */
public class FileOptionTab extends JPanel implements OptionTab, ActionListener {

    /**
     * A file is picked in LOAD mode, and only its folder, taken from getDirectory, is kept.
     */
    protected FileDialog
    /** テクスチャパス設定のためのファイルダイアログ */
    texturePathChooser,
	/** オブジェクトパス設定のためのファイルダイアログ */
	geometryPathChooser;

    // 入出力パス設定のためのテキストフィールド
    protected JTextField
    openPath,
	savePath;

	// パス設定のためのリスト
    protected JList
    texturePath,
	geometryPath;

	/** リスト用のデータモデル */
    protected DefaultListModel
    textureModel = new DefaultListModel(),
	geometryModel = new DefaultListModel();

    public
    FileOptionTab(){
	GridBagLayout layout = new GridBagLayout();
	setLayout(layout);

	texturePathChooser = new FileDialog(
		Config.mainWindow, "Select a file in the texture folder",
		FileDialog.LOAD);
	geometryPathChooser = new FileDialog(
		Config.mainWindow, "Select a file in the geometry folder",
		FileDialog.LOAD);

	// firstConstraints puts a fixed label in a single cell, and lastConstraints ends the row with
	// a field that stretches over the rest of the width.
	GridBagConstraints firstConstraints = new GridBagConstraints();
	GridBagConstraints lastConstraints = new GridBagConstraints();

	// 残りのコンポーネント
	firstConstraints.anchor = GridBagConstraints.NORTHWEST;
	firstConstraints.gridwidth = 1;
	firstConstraints.weightx = 0;
	firstConstraints.weighty = 0;
	firstConstraints.fill = GridBagConstraints.NONE;
	lastConstraints.anchor = GridBagConstraints.NORTHWEST;
	lastConstraints.gridwidth = GridBagConstraints.REMAINDER;
	lastConstraints.weightx = 1;
	lastConstraints.weighty = 0;
	lastConstraints.fill = GridBagConstraints.HORIZONTAL;


	// 入出力のディレクトリ設定
	add(new JLabel("Open path"), firstConstraints);
	// The text fields start from the current Config values, and edits reach Config only in apply.
	openPath = new JTextField(Config.openPath);
	add(openPath, lastConstraints);
	add(new JLabel("Save path"), firstConstraints);
	savePath = new JTextField(Config.savePath);
	add(savePath, lastConstraints);

	// テクスチャパス設定
	GridBagConstraints pathConstraints = new GridBagConstraints();
	pathConstraints.anchor = GridBagConstraints.NORTHWEST;
	// The label spans two rows so the list beside it lines up with the Add and Del buttons stacked
	// on its right.
	pathConstraints.gridheight = 2;
	pathConstraints.weighty = 1;
	pathConstraints.fill = GridBagConstraints.NONE;
	JLabel textureLabel = new JLabel("Texture path");
	add(textureLabel, pathConstraints);
	// The list model gets its own entries, so removing one here leaves Config.texturePath
	// unchanged until apply.
	for(int i=0; i<Config.texturePath.size(); i++)
	    textureModel.addElement(Config.texturePath.elementAt(i));
	texturePath = new JList(textureModel);
	pathConstraints.weightx = 1;
	// RELATIVE makes the list take every column but the last, leaving the last column for the
	// buttons.
	pathConstraints.gridwidth = GridBagConstraints.RELATIVE;
	pathConstraints.fill = GridBagConstraints.BOTH;
	JScrollPane textureScrollPane = new JScrollPane(texturePath);
	add(textureScrollPane, pathConstraints);

	JButton textureAddButton = new JButton("Add");
	pathConstraints.anchor = GridBagConstraints.NORTHEAST;
	pathConstraints.weightx = 0;
	pathConstraints.weighty = 0;
	pathConstraints.gridwidth = GridBagConstraints.REMAINDER;
	pathConstraints.gridheight = 1;
	pathConstraints.fill = GridBagConstraints.HORIZONTAL;
	textureAddButton.addActionListener(this);
	add(textureAddButton, pathConstraints);

	JButton textureDelButton = new JButton("Del");
	pathConstraints.gridwidth = GridBagConstraints.REMAINDER;
	pathConstraints.gridheight = 1;
	textureDelButton.addActionListener(this);
	add(textureDelButton, pathConstraints);
	
	// パス設定
	pathConstraints.anchor = GridBagConstraints.NORTHWEST;
	pathConstraints.gridwidth = 1;
	pathConstraints.gridheight = 2;
	pathConstraints.weighty = 1;
	pathConstraints.fill = GridBagConstraints.NONE;
	JLabel geometryPathLabel = new JLabel("Geometry path");
	add(geometryPathLabel, pathConstraints);
	for(int i=0; i<Config.geometryPath.size(); i++)
	    geometryModel.addElement(Config.geometryPath.elementAt(i));
	geometryPath = new JList(geometryModel);
	pathConstraints.weightx = 1;
	pathConstraints.gridwidth = GridBagConstraints.RELATIVE;
	pathConstraints.fill = GridBagConstraints.BOTH;
	JScrollPane geometryScrollPane = new JScrollPane(geometryPath);
	add(geometryScrollPane, pathConstraints);

	JButton geometryAddButton = new JButton("Add");
	geometryAddButton.setActionCommand("ADD_GEO");
	pathConstraints.anchor = GridBagConstraints.NORTHEAST;
	pathConstraints.weightx = 0;
	pathConstraints.weighty = 0;
	pathConstraints.gridwidth = GridBagConstraints.REMAINDER;
	// The geometry buttons use RELATIVE and then REMAINDER heights, so Del takes all remaining
	// rows at the bottom, unlike the texture pair where each button takes one row.
	pathConstraints.gridheight = GridBagConstraints.RELATIVE;
	pathConstraints.fill = GridBagConstraints.HORIZONTAL;
	geometryAddButton.addActionListener(this);
	add(geometryAddButton, pathConstraints);

	JButton geometryDelButton = new JButton("Del");
	geometryDelButton.setActionCommand("DEL_GEO");
	pathConstraints.gridwidth = GridBagConstraints.REMAINDER;
	pathConstraints.gridheight = GridBagConstraints.REMAINDER;
	geometryDelButton.addActionListener(this);
	add(geometryDelButton, pathConstraints);
    }

	/**
	 * アクションイベントを受け取り実行する。
	 * @param e アクションイベント
	 */
    public void actionPerformed(ActionEvent e){
	String cmd = e.getActionCommand();

	if("Add".equals(cmd)){
	    texturePathChooser.setVisible(true);
	    // ダイアログがキャンセルされた場合
	    if(texturePathChooser.getDirectory() == null) return;
	    File path = new File(texturePathChooser.getDirectory());
	    // A missing folder only produces a warning, and the path is still added.
	    if(!path.exists())
		JOptionPane.showMessageDialog(
			this, "Path not found. (" +
			path.getAbsolutePath() + ")");

	    String selectPath = texturePathChooser.getDirectory();
	    // The last character of the directory string is dropped, so a directory given as
	    // /data/tex/ is stored as /data/tex.
	    String addPath = selectPath.substring(0, selectPath.length()-1);
	    textureModel.addElement(addPath);
	}
	else if("Del".equals(cmd)){
	    // Only the lowest selected index is removed even when several rows are selected; -1 means
	    // nothing is selected and is ignored.
	    int selectIndex = texturePath.getMinSelectionIndex();
	    if(selectIndex >= 0 && selectIndex < textureModel.getSize())
		textureModel.remove(selectIndex);
	}
	else if("ADD_GEO".equals(cmd)){
	    geometryPathChooser.setVisible(true);
	    // ダイアログがキャンセルされた場合
	    if(geometryPathChooser.getDirectory() == null) return;
	    File path = new File(geometryPathChooser.getDirectory());
	    if(!path.exists())
		JOptionPane.showMessageDialog(
			this, "Path not found. (" +
			path.getAbsolutePath() + ")");

	    String selectPath = geometryPathChooser.getDirectory();
	    String addPath = selectPath.substring(0, selectPath.length()-1);
	    geometryModel.addElement(addPath);
	}
	else if("DEL_GEO".equals(cmd)){
	    int selectIndex = geometryPath.getMinSelectionIndex();
	    if(selectIndex >= 0 && selectIndex < geometryModel.getSize())
		geometryModel.remove(selectIndex);
	}
    }

    /**
     * OK ボタンがクリックされたときの処理。
     */
    public void apply(){
	Config.openPath = openPath.getText();
	Config.savePath = savePath.getText();

	// Fresh vectors replace the Config lists instead of being cleared, so any holder of the old
	// vectors keeps the old contents.
	Config.texturePath = new Vector();
	for(int i=0; i<textureModel.getSize(); i++)
	    Config.texturePath.add(textureModel.elementAt(i));

	Config.geometryPath = new Vector();
	for(int i=0; i<geometryModel.getSize(); i++)
	    Config.geometryPath.add(geometryModel.elementAt(i));
    }

    public String toString(){
	return "File";
    }
}
