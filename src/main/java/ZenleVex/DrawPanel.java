/*
 * Draws the transmembrane topology of one _SubUnit and lets the user scroll it, restyle it and
 * annotate residues. drawAll walks the subunit's loops and transmembrane segments from left to
 * right and draws, in order, the side labels, lipid bilayer pieces, helices or strands, loop
 * sequences, segment-end numbers, disulfide bridges and annotation boxes. All of these steps share
 * one ViewSpecs, vS, which carries the pen position, the extents of the drawing and the display
 * options. paintComponent renders into the cached image img only while the repaint flag is set,
 * and otherwise just copies that image at an offset set by margin and the drag-scroll values. Menu
 * handlers and setters change a display field and set repaint; the annotation and colour frames
 * disable the panel while they are open. outPutJPG, saveToJPG and OutPanel reuse drawAll to export
 * the drawing.
 */
package ZenleVex;

import ZenleVex.MolPack.ViewSpecs;
import ZenleVex.MolPack._Annotation;
import ZenleVex.MolPack._Helix;
import ZenleVex.MolPack._Lipid;
import ZenleVex.MolPack._LipidSpecs;
import ZenleVex.MolPack._SubUnit;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.freehep.graphics2d.VectorGraphics;

/**
 *
 * DrawPanel is a JPanel supplied with a desired graphics which draw transmembrane topology graph;
 *
 */

public class DrawPanel extends JPanel implements Serializable {

    /**
     * Set only by outPutJPG, which uses them as the JPEG's pixel size after resolving the -999
     * defaults.
     */
    public int width, height;
    /**
     * The subunit being drawn. drawAll also writes into it: each pass overwrites the relative
     * IN/OUT location of every loop.
     */
    private _SubUnit s;
    /**
     * Scale factor that multiplies every drawing unit. drawAll copies it into vS.scale on each
     * pass, and setScale marks the cache stale.
     */
    private float sc = 5;
    private boolean showNames = true;
    /**
     * One of the ViewSpecs colour constants. It is copied into vS.colorType on each draw.
     */
    private int coloring = ViewSpecs.CYAN;
    /**
     * ViewSpecs.HELIX or ViewSpecs.BBARREL. BBARREL puts no lipids between segments, and drawAll
     * forces it whenever the subunit's own tmrStyle is BBARREL.
     */
    private int tmrStyle = ViewSpecs.HELIX;
    private boolean annotation = true;
    private boolean disulfid = false;
    /**
     * True when the "Low" alpha item is chosen and false for "High". It is passed on as vS.alpha.
     */
    private boolean alpha = true;
    /**
     * These three flags are set once by the seven-argument constructor from the binding types, and
     * are read back by ifHasPTM, ifHasCARBOHYD and ifHasLIPID.
     */
    private boolean ifHasPTM = false;
    private boolean ifHasCARBOHYD = false;
    private boolean ifHasLIPID = false;
    private boolean signalStatus = true;
    /**
     * Switches labels, bridges and annotation boxes to black, white and gray, and makes drawAll
     * paint the panel background white.
     */
    private boolean printerFriendly = false;
    /**
     * Drag anchor in panel pixels. A value of 0 means unset, so the next drag event takes its own
     * position as the anchor; an event at x = 0 is therefore also treated as unset.
     */
    private int mouseX = 0;
    private int mouseY = 0;
    private Cursor move;
    private Cursor hand;
    private Cursor wait;
    /**
     * Scroll offsets in steps. paintComponent multiplies them by 5 to get pixels, and alignDraw
     * weighs the horizontal one by 15.
     */
    private float verticalValue;
    private float horizontalValue;
    /**
     * Fixed at 100 by the seven-argument constructor and only read back through the getters.
     */
    private float verticalMax;
    private float horizontalMax;
    /**
     * Left margin of the drawing. drawAll starts at margin + 40 and paintComponent uses it for both
     * the x and y blit offset. alignDraw recomputes it.
     */
    private float margin = 10.0f;
    /**
     * The x where the right-hand bilayer cap ended on the last drawAll. alignDraw centres the
     * drawing with it.
     */
    private float rightEdge = 0.0f;
    /**
     * When true, saveToJPG writes a 100 x 100 JPEG to standard output instead of opening the
     * export dialog.
     */
    private boolean isApplet = false;

    /**
     * These three flags are copied into vS.glyco, vS.lipid and vS.mod_res on every draw.
     */
    private boolean glycoStatus = false;
    private boolean lipidStatus = false;
    private boolean mod_resStatus = false;
    /**
     * Created on the first drawAll and reused after that. OutPanel and the status getters read it,
     * and paintComponent sizes the cache from its extents.
     */
    ViewSpecs vS;
    
    /**
     * 
     * creates new DrawPanel
     * 
     */

    public DrawPanel(_SubUnit s, float sc, boolean showNames, int coloring) {

        // Unlike the seven-argument constructor, this one does not call initComponents, so the
        // menus, frames, radio buttons, cursors and mouse listeners stay null. It also leaves the
        // preferred size and the binding flags at their defaults.
        this.s = s;
        this.sc = sc;
        this.showNames = showNames;
        this.coloring = coloring;

    }

    
    /**
     * 
     * creates new DrawPanel
     * 
     * @param s _SubUnit s
     * @param sc float sc
     * @param showNames boolean showNames
     * @param coloring int coloring
     * @param tmrStyle int tmrStyle
     * @param alpha boolean alpha
     * @param isApplet boolean
     *
     */


    public DrawPanel(_SubUnit s, float sc, boolean showNames, int coloring, int tmrStyle, boolean alpha, boolean isApplet) {

        this.s = s;
        this.sc = sc;
        this.showNames = showNames;
        this.coloring = coloring;
        this.tmrStyle = tmrStyle;
        this.isApplet = isApplet;
        this.alpha = alpha;

        // Scans the bindings once. Because of the else-if, a single binding can set at most one of
        // PTM and CARBOHYD, while the LIPID test runs on its own for every binding.
        for (int i = 0; i < s.getNumOfBinding(); i++) {
            if (s.getBinding(i).getType() == s.MOD_RES) {
                ifHasPTM = true;
            } else if (s.getBinding(i).getType() == s.CARBOHYD) {
                ifHasCARBOHYD = true;
            }

            if (s.getBinding(i).getType() == s.LIPID) {
                ifHasLIPID = true;
            }
        }

        // Scrolling starts at the origin, and the maxima stay fixed at 100.
        verticalMax = 100f;
        horizontalMax = 100f;
        verticalValue = 0f;
        horizontalValue = 0f;

        // initComponents must run before the radio selections below, because it creates those
        // items. It also reads s.getSeq() to fill the residue combo box.
        initComponents();
        // The preferred size is the ViewSpecs global size less 50 in width and 100 in height.
        // alignDraw centres the drawing against this width.
        setPreferredSize(new Dimension(ViewSpecs.getWidth() - 50, ViewSpecs.getHeight() - 100));

        // initComponents selects Show and Cyan by default, so these branches resync the menus with
        // the constructor arguments. A coloring that matches no branch, such as HYDROPHOBIC,
        // leaves Cyan1 selected.
        if (this.showNames) {
            ShowRadio1.setSelected(true);
        } else {
            HideRadio1.setSelected(true);
        }

        if (this.coloring == ViewSpecs.ELECTROSTATIC) {
            ElectrostaticPotential1.setSelected(true);
        } else if (this.coloring == ViewSpecs.CYAN) {
            Cyan1.setSelected(true);
        } else if (this.coloring == ViewSpecs.WHITE) {
            White1.setSelected(true);
        } else if (this.coloring == ViewSpecs.RED) {
            Red1.setSelected(true);
        } else if (this.coloring == ViewSpecs.GREEN) {
            Green1.setSelected(true);
        } else if (this.coloring == ViewSpecs.ORANGE) {
            Orange1.setSelected(true);
        } else if (this.coloring == ViewSpecs.BLACK) {
            Black1.setSelected(true);
        } else if (this.coloring == ViewSpecs.BLUE) {
            Blue1.setSelected(true);
        } else if (this.coloring == ViewSpecs.YELLOW) {
            Yellow1.setSelected(true);
        }

    }
    
    
    public void testJSP() {
    }
    
    
    /**
     * 
     * builds the popup menu, the annotation and color frames and the mouse listeners
     * 
     */


    private void initComponents() {
        // Each ButtonGroup keeps its items mutually exclusive: names, coloring, TMR style and
        // alpha are four separate choices.
        NamesGroup = new javax.swing.ButtonGroup();
        ColoringGroup = new javax.swing.ButtonGroup();
        TMRStyleGroup = new javax.swing.ButtonGroup();
        AlphaGroup = new javax.swing.ButtonGroup();
        DrawPopMenu = new javax.swing.JPopupMenu();
        Clone = new javax.swing.JMenuItem();
        Remove = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        ShowRadio1 = new javax.swing.JRadioButtonMenuItem();
        HideRadio1 = new javax.swing.JRadioButtonMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        ColoringMenu1 = new javax.swing.JMenu();
        ElectrostaticPotential1 = new javax.swing.JRadioButtonMenuItem();
        HydrophobicPotential = new javax.swing.JRadioButtonMenuItem();
        MonochromaticMenu1 = new javax.swing.JMenu();
        Cyan1 = new javax.swing.JRadioButtonMenuItem();
        White1 = new javax.swing.JRadioButtonMenuItem();
        Red1 = new javax.swing.JRadioButtonMenuItem();
        Yellow1 = new javax.swing.JRadioButtonMenuItem();
        Green1 = new javax.swing.JRadioButtonMenuItem();
        Orange1 = new javax.swing.JRadioButtonMenuItem();
        Blue1 = new javax.swing.JRadioButtonMenuItem();
        Black1 = new javax.swing.JRadioButtonMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        Background = new javax.swing.JMenuItem();
        Annotation = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        TMRStyle = new javax.swing.JMenu();
        AlphaMenu = new javax.swing.JMenu();
        HelixStyleRadio2 = new javax.swing.JRadioButtonMenuItem();
        BoxStyleRadio = new javax.swing.JRadioButtonMenuItem();
        AlphaMax = new javax.swing.JRadioButtonMenuItem();
        AlphaMin = new javax.swing.JRadioButtonMenuItem();
        export = new org.freehep.util.export.ExportDialog();
        SaveFrame = new javax.swing.JFrame();
        saveFileChooser = new javax.swing.JFileChooser();
        // The hand cursor is shown when idle, move while dragging, and wait while a draw runs or
        // while a rebuild is pending.
        move = new Cursor(Cursor.MOVE_CURSOR);
        hand = new Cursor(Cursor.HAND_CURSOR);
        wait = new Cursor(Cursor.WAIT_CURSOR);
        setCursor(hand);

        // These buttons choose the corner of an annotation label. Their order maps to the
        // direction codes ur = 0, ul = 1, dr = 2 and dl = 3, which the submit and select handlers
        // store and drawAll reads back.
        ur = new JRadioButton("Upper Right");
        ur.setActionCommand("Upper Right");
        ur.setSelected(true);
        ul = new JRadioButton("Upper Left");
        ul.setActionCommand("Upper Left");
        dr = new JRadioButton("Bottom Right");
        dr.setActionCommand("Bottom Right");
        dl = new JRadioButton("Bottom Left");
        dl.setActionCommand("Bottom Left");
        ButtonGroup group=new ButtonGroup();
        group.add(ur);
        group.add(ul);
        group.add(dr);
        group.add(dl);

        AnnotationFrame = new javax.swing.JFrame();
        chooseResidueLabel = new javax.swing.JLabel();
        // Each entry is the 1-based position, a colon and the residue letter, with "    *  "
        // appended when an annotation exists. An annotated residue 3 'K', for example, gives "3:
        // K    *  ". The handlers parse the number before ':', and the close handler checks for
        // the '*'.
        String seq = s.getSeq();
        String[] items = new String[seq.length()];
        for (int i = 0; i < seq.length(); i++) {
            items[i] = String.valueOf(i + 1) +":      "+ seq.substring(i, i + 1);
            if (s.getAnnotationAt(i+1)!=null && !s.getAnnotationAt(i+1).equals(""))
                items[i]+="    *  ";
        }
        
        residueComboBox = new javax.swing.JComboBox(items);
        editAnnotationLabel = new javax.swing.JLabel();
        annotateSubmit = new javax.swing.JButton();
        annotationScrollPane = new javax.swing.JScrollPane();
        annotationTextArea = new javax.swing.JTextArea();

        AnnotationFrame.setTitle("Set residue annotation");
        // The NetBeans AbsoluteLayout places each component at a fixed x, y, width and height; -1
        // means the preferred size.
        AnnotationFrame.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        chooseResidueLabel.setText("Choose residue:");
        AnnotationFrame.getContentPane().add(chooseResidueLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 100, 20));

        AnnotationFrame.getContentPane().add(residueComboBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 20, 170, 20));

        editAnnotationLabel.setText("Edit Annotation:");
        AnnotationFrame.getContentPane().add(editAnnotationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 120, 20));

        annotateSubmit.setText("Submit");
        annotateSubmit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                annotateSubmitActionPerformed(evt);
            }
        });

        AnnotationFrame.getContentPane().add(annotateSubmit, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 270, -1, -1));

        annotationTextArea.setLineWrap(true);
        annotationScrollPane.setViewportView(annotationTextArea);

        AnnotationFrame.getContentPane().add(annotationScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 80, 310, 80));

        AnnotationFrame.addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                AnnotationFrameWindowClosing(evt);
            }
        });

        // Changing the residue first stores the text of the entry being left (DESELECTED), then
        // loads the annotation of the new entry (SELECTED).
        residueComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                AnnotationSelectItem(e);
            }
        });
        
        labelLocationLabel=new JLabel();
        labelLocationLabel.setText("Choose Label location:");
        AnnotationFrame.getContentPane().add(labelLocationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 180, 150, 20));
        AnnotationFrame.getContentPane().add(ur, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 200, 120, 20));
        AnnotationFrame.getContentPane().add(ul, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 200, 120, 20));
        AnnotationFrame.getContentPane().add(dr, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 230, 120, 20));
        AnnotationFrame.getContentPane().add(dl, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 230, 120, 20));

        

        ColorFrame = new javax.swing.JFrame();
        Cancel = new javax.swing.JButton();
        OKButton = new javax.swing.JButton();
        backgroundColorChooser = new javax.swing.JColorChooser();

        // The popup menu is the only way to reach the coloring, style, alpha, background and
        // annotation choices; formMousePressed opens it on a right click.
        DrawPopMenu.setDoubleBuffered(true);
        DrawPopMenu.setDebugGraphicsOptions(-1);
        // Only the hide event is handled: the panel repaints from the cache so that the area the
        // menu covered is restored.
        DrawPopMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
            }

            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                DrawPopMenuPopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
        });

        ShowRadio1.setMnemonic('s');
        ShowRadio1.setSelected(true);
        ShowRadio1.setText("Show Residue Names");
        NamesGroup.add(ShowRadio1);
        ShowRadio1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ShowRadio1ActionPerformed(evt);
            }
        });

        DrawPopMenu.add(ShowRadio1);

        HideRadio1.setMnemonic('h');
        HideRadio1.setText("Hide Residue Names");
        NamesGroup.add(HideRadio1);
        HideRadio1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                HideRadio1ActionPerformed(evt);
            }
        });

        DrawPopMenu.add(HideRadio1);

        DrawPopMenu.add(jSeparator7);

        ColoringMenu1.setMnemonic('c');
        ColoringMenu1.setText("Coloring");
        ElectrostaticPotential1.setMnemonic('e');
        ElectrostaticPotential1.setText("by Electrostatic Potential");
        ColoringGroup.add(ElectrostaticPotential1);
        ElectrostaticPotential1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ElectrostaticPotential1ActionPerformed(evt);
            }
        });

        ColoringMenu1.add(ElectrostaticPotential1);

        HydrophobicPotential.setMnemonic('h');
        HydrophobicPotential.setText("by Hydrophobic Potential");
        ColoringGroup.add(HydrophobicPotential);
        HydrophobicPotential.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                HydrophobicPotentialActionPerformed(evt);
            }
        });

        ColoringMenu1.add(HydrophobicPotential);

        MonochromaticMenu1.setMnemonic('m');
        MonochromaticMenu1.setText("Monochromatic");
        Cyan1.setMnemonic('c');
        Cyan1.setSelected(true);
        Cyan1.setText("Cyan");
        ColoringGroup.add(Cyan1);
        Cyan1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Cyan1ActionPerformed(evt);
            }
        });

        MonochromaticMenu1.add(Cyan1);

        White1.setMnemonic('w');
        White1.setText("White");
        ColoringGroup.add(White1);
        White1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                White1ActionPerformed(evt);
            }
        });

        MonochromaticMenu1.add(White1);

        Red1.setMnemonic('r');
        Red1.setText("Red");
        ColoringGroup.add(Red1);
        Red1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Red1ActionPerformed(evt);
            }
        });

        MonochromaticMenu1.add(Red1);

        Yellow1.setMnemonic('y');
        Yellow1.setText("Yellow");
        ColoringGroup.add(Yellow1);
        Yellow1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Yellow1ActionPerformed(evt);
            }
        });

        MonochromaticMenu1.add(Yellow1);

        Green1.setMnemonic('g');
        Green1.setText("Green");
        ColoringGroup.add(Green1);
        Green1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Green1ActionPerformed(evt);
            }
        });

        MonochromaticMenu1.add(Green1);

        Orange1.setMnemonic('o');
        Orange1.setText("Orange");
        ColoringGroup.add(Orange1);
        Orange1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Orange1ActionPerformed(evt);
            }
        });

        MonochromaticMenu1.add(Orange1);

        Blue1.setMnemonic('l');
        Blue1.setText("Blue");
        ColoringGroup.add(Blue1);
        Blue1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Blue1ActionPerformed(evt);
            }
        });

        MonochromaticMenu1.add(Blue1);

        Black1.setMnemonic('c');
        Black1.setText("Black");
        ColoringGroup.add(Black1);
        Black1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Black1ActionPerformed(evt);
            }
        });

        MonochromaticMenu1.add(Black1);

        ColoringMenu1.add(MonochromaticMenu1);

        DrawPopMenu.add(ColoringMenu1);

        DrawPopMenu.add(jSeparator2);

        Background.setMnemonic('b');
        Background.setText("Background Color...");
        Background.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BackgroundActionPerformed(evt);
            }
        });

        DrawPopMenu.add(Background);

        Annotation.setMnemonic('b');
        Annotation.setText("Annotation...");
        Annotation.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AnnotationActionPerformed(evt);
            }
        });

        DrawPopMenu.add(Annotation);

        DrawPopMenu.add(jSeparator3);

        TMRStyle.setText("TransMembrane Region Style");
        HelixStyleRadio2.setMnemonic('h');
        HelixStyleRadio2.setSelected(true);
        HelixStyleRadio2.setText("Helix");
        TMRStyleGroup.add(HelixStyleRadio2);
        HelixStyleRadio2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                HelixStyleRadio2ActionPerformed(evt);
            }
        });

        TMRStyle.add(HelixStyleRadio2);

        BoxStyleRadio.setMnemonic('s');
        BoxStyleRadio.setText("Strand");
        TMRStyleGroup.add(BoxStyleRadio);
        BoxStyleRadio.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BoxStyleRadioActionPerformed(evt);
            }
        });

        TMRStyle.add(BoxStyleRadio);

        DrawPopMenu.add(TMRStyle);

        AlphaMenu.setText("Alpha value");
        AlphaMax.setMnemonic('a');
        AlphaMax.setText("High");
        AlphaGroup.add(AlphaMax);
        AlphaMax.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AlphaMaxActionPerformed(evt);
            }
        });

        AlphaMenu.add(AlphaMax);

        AlphaMin.setMnemonic('i');
        AlphaMin.setText("Low");
        AlphaMin.setSelected(true);
        AlphaGroup.add(AlphaMin);
        AlphaMin.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AlphaMinActionPerformed(evt);
            }
        });

        // AlphaMenu is placed in the popup before its second item is added; JMenu shows items
        // added later as well.
        DrawPopMenu.add(AlphaMenu);

        AlphaMenu.add(AlphaMin);

        SaveFrame.setTitle("Save");
        SaveFrame.setResizable(false);
        // Any exception while setting up the file chooser is ignored, so the rest of the panel
        // still gets built.
        try {
            // The chooser opens in the process's working directory.
            saveFileChooser.setCurrentDirectory(new File("."));
            saveFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            saveFileChooser.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    saveFileChooserActionPerformed(evt);
                }
            });

            SaveFrame.getContentPane().add(saveFileChooser, BorderLayout.CENTER);

        } catch (Exception e) {
            // Nothing needs to be done for this
        }

        ColorFrame.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ColorFrame.setTitle("Choose Color");
        ColorFrame.setResizable(false);
        ColorFrame.addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                ColorFrameWindowClosing(evt);
            }
        });

        Cancel.setMnemonic('c');
        Cancel.setText("Cancel");
        Cancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelActionPerformed(evt);
            }
        });

        ColorFrame.getContentPane().add(Cancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 370, 90, -1));

        OKButton.setMnemonic('s');
        OKButton.setText("Select");
        OKButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKButtonActionPerformed(evt);
            }
        });

        ColorFrame.getContentPane().add(OKButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 370, 90, -1));

        ColorFrame.getContentPane().add(backgroundColorChooser, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 530, 350));

        // The default colours are a black background with white foreground. setPrinterFriendly
        // saves and restores the background around printer-friendly mode.
        setBackground(Color.black);
        setForeground(Color.white);
        // Press and release go through separate MouseAdapters and drags through a
        // MouseMotionAdapter. Together they carry out the popup, drag-scroll and cursor logic.
        addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });

        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                formMouseReleased(evt);
            }
        });

    }

    /**
     * These four handlers hide the menu, change the style or alpha, mark the cache stale and call
     * paint directly on getGraphics(), so the redraw happens at once instead of being queued.
     */
    private void HelixStyleRadio2ActionPerformed(java.awt.event.ActionEvent evt) {
        DrawPopMenu.setVisible(false);
        tmrStyle = vS.HELIX;
        repaint = true;
        this.paint(this.getGraphics());
    }

    private void BoxStyleRadioActionPerformed(java.awt.event.ActionEvent evt) {
        DrawPopMenu.setVisible(false);
        tmrStyle = vS.BBARREL;
        repaint = true;
        this.paint(this.getGraphics());
    }

    private void AlphaMaxActionPerformed(java.awt.event.ActionEvent evt) {
        DrawPopMenu.setVisible(false);
        // "High" maps to alpha = false and "Low" to alpha = true. The value reaches vS.alpha in
        // drawAll.
        alpha = false;
        repaint = true;
        this.paint(this.getGraphics());
    }

    private void AlphaMinActionPerformed(java.awt.event.ActionEvent evt) {
        DrawPopMenu.setVisible(false);
        alpha = true;
        repaint = true;
        this.paint(this.getGraphics());
    }

    private void annotateSubmitActionPerformed(java.awt.event.ActionEvent evt)  {
        // The 1-based residue number is the text before the first ':' of the selected entry. For
        // "12:      L" it is 12.
        int n = Integer.parseInt(residueComboBox.getSelectedItem().toString().substring(0, residueComboBox.getSelectedItem().toString().indexOf(":")));

        // Non-blank text stores or replaces the annotation with the chosen corner code. Blank text
        // removes an annotation only when one exists with non-blank text.
        if (!annotationTextArea.getText().trim().equals(""))
        {
            int direction=0;
            if(ur.isSelected())
                direction=0;
            else if(ul.isSelected())
                direction=1;
            else if(dr.isSelected())
                direction=2;
            else if(dl.isSelected())
                direction=3;
            s.setAnnotation(n, annotationTextArea.getText(),direction);

        }

        else if (annotationTextArea.getText().trim().equals("") && s.getAnnotationAt(n)!=null && !s.getAnnotationAt(n).trim().equals(""))
            s.removeAnnotationAt(n-1);

        // Closes the frame and re-enables the panel. repaint is set but no repaint is queued, so
        // the drawing changes on the next paint. Entry '*' markers are not updated here.
        AnnotationFrame.setEnabled(false);
        AnnotationFrame.setVisible(false);
        setEnabled(true);
        repaint = true;

    }

    private void DrawPopMenuPopupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
        // Repaints from the cache after the popup closes.
        this.repaint();
    }

    private void formMouseReleased(java.awt.event.MouseEvent evt) {
        setCursor(hand);
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        // Only a plain left-button drag matches: getModifiers must equal BUTTON1_MASK exactly, so
        // a drag with a modifier key held does nothing.
        if (evt.getModifiers() == evt.BUTTON1_MASK) {
            setCursor(move);
            if (mouseX == 0) {
                mouseX = evt.getX();
            }
            if (mouseY == 0) {
                mouseY = evt.getY();
            }

            // Movement of more than 5 px from the anchor moves the scroll by one 5-step and clears
            // the anchor, so the next event sets a new one. From anchor x = 100, an event at x =
            // 94 gives a difference of 6, horizontalValue drops by 5, and the image moves 25 px
            // left.
            if (mouseX - evt.getX() > 5) {
                horizontalValue -= 5;
                mouseX = 0;
            } else if (mouseX - evt.getX() < -5) {
                horizontalValue += 5;
                mouseX = 0;
            }
            if (mouseY - evt.getY() > 5) {
                verticalValue -= 5;
                mouseY = 0;
            } else if (mouseY - evt.getY() < -5) {
                verticalValue += 5;
                mouseY = 0;
            }
            // repaint is left false here, so this paint only copies the cached image at its new
            // offset.
            repaint();
        }
    }

    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A rebuild is needed because the cached image was filled with the old background colour.
        setBackground(backgroundColorChooser.getColor());
        repaint = true;
        ColorFrame.setVisible(false);
        setEnabled(true);
    }

    /**
     * Closes without changing the colour and gives input back to the panel.
     */
    private void CancelActionPerformed(java.awt.event.ActionEvent evt) {
        ColorFrame.setVisible(false);
        setEnabled(true);
    }

    private void ColorFrameWindowClosing(java.awt.event.WindowEvent evt) {
        // Closing by the window frame must also re-enable the panel, since
        // BackgroundActionPerformed disabled it.
        setEnabled(true);
    }

    /**
     * On close, drops each stored annotation whose combo entry carries no '*' marker, marks the
     * cache stale, then re-enables the panel.
     */
    private void AnnotationFrameWindowClosing(java.awt.event.WindowEvent evt) {
        // Walks the combo entries: index i corresponds to residue i + 1.
        for (int i = 0; i < residueComboBox.getItemCount(); i++)
        {
            if (s.getAnnotationAt(i + 1) != null)
                if (residueComboBox.getItemAt(i).toString().indexOf("*") == -1)
                    s.removeAnnotationAt(i);
        }
        // The cache is marked stale, but no repaint is queued from here.
        repaint = true;
        setEnabled(true);
    }

    private void AnnotationSelectItem(ItemEvent evt) {
        // JComboBox fires DESELECTED for the old entry before SELECTED for the new one, so the
        // text area still holds the old residue's text when it is stored here.
        if (evt.getStateChange() == ItemEvent.DESELECTED)
        {
            int n = Integer.parseInt(evt.getItem().toString().substring(0, evt.getItem().toString().indexOf(":")));

            if (!annotationTextArea.getText().trim().equals(""))
            {
                int direction=0;
                if(ur.isSelected())
                    direction=0;
                else if(ul.isSelected())
                    direction=1;
                else if(dr.isSelected())
                    direction=2;
                else if(dl.isSelected())
                    direction=3;
                s.setAnnotation(n, annotationTextArea.getText(),direction);

            }
            else if(annotationTextArea.getText().trim().equals("") && s.getAnnotationAt(n) != null && !s.getAnnotationAt(n).trim().equals(""))
                s.removeAnnotationAt(n - 1);
        }
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            // Loads the annotation for the newly selected residue by a linear search over the
            // stored annotations. If more than one matches position n, the last match sets the
            // text and corner.
            int n = Integer.parseInt(evt.getItem().toString().substring(0, evt.getItem().toString().indexOf(":")));
            int flag = 0;
            for (int i = 0; i < s.getNumOfAnnotation(); i++)
            {
                _Annotation tempAnn = s.getAnnotation(i);
                if (tempAnn.getPos() == n)
                {
                    int direction;
                    annotationTextArea.setText(tempAnn.getDescription());
                    direction=tempAnn.getDirection();
                    switch(direction)
                    {
                        case 0:
                            ur.setSelected(true);
                            break;
                        case 1:
                            ul.setSelected(true);
                            break;
                        case 2:
                            dr.setSelected(true);
                            break;
                        case 3:
                            dl.setSelected(true);
                            break;
                    }
                    flag = 1;
                }
            }
            // With no annotation at this residue, the text is cleared and the corner goes back to
            // upper right (0).
            if (flag == 0)
            {
                annotationTextArea.setText("");
                ur.setSelected(true);
            }
        }
    }

    private void BackgroundActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the colour chooser at a fixed size and place, preset to dark gray, and disables
        // the panel until Select, Cancel or a window close re-enables it.
        ColorFrame.setSize(570, 450);
        ColorFrame.setLocation(100, 100);
        backgroundColorChooser.setColor(Color.darkGray);
        ColorFrame.setVisible(true);
        ColorFrame.setEnabled(true);
        setEnabled(false);

    }

    private void AnnotationActionPerformed(java.awt.event.ActionEvent evt) {
        AnnotationFrame.setSize(380, 350);
        AnnotationFrame.setLocation(200, 200);
        AnnotationFrame.setVisible(true);
        AnnotationFrame.setEnabled(true);
        setEnabled(false);
        // A new model, not removeAllItems: that fires DESELECTED for the old entry, and
        // AnnotationSelectItem would store or remove its annotation.
        residueComboBox.setModel(new javax.swing.DefaultComboBoxModel());
        // Rebuilds every entry from the current annotations, so the '*' markers match what is
        // stored when the frame opens.
        String seq = this.s.getSeq();
        for (int i = 0; i < seq.length(); i++)
        {
            String item = String.valueOf(i + 1) + ":      " + seq.substring(i, i + 1);
            if (this.s.getAnnotationAt(i + 1) != null && !this.s.getAnnotationAt(i + 1).equals(""))
                item += "    *  ";
            residueComboBox.addItem(item);
        }
        residueComboBox.setSelectedIndex(0);
        // Shows residue 1's annotation straight away. Its corner is read from the first annotation
        // in the list, s.getAnnotation(0).
        if (this.s.getAnnotationAt(1) != null && !this.s.getAnnotationAt(1).equals(""))
        {
            annotationTextArea.setText(this.s.getAnnotationAt(1));
            int direction=this.s.getAnnotation(0).getDirection();
            switch(direction)
                {
                    case 0:
                        ur.setSelected(true);
                        break;
                    case 1:
                        ul.setSelected(true);
                        break;
                    case 2:
                        dr.setSelected(true);
                        break;
                    case 3:
                        dl.setSelected(true);
                        break;
                }
        }
        else
        {
            annotationTextArea.setText("");
            ur.setSelected(true);
        }
        residueComboBox.setSelectedIndex(0);
    }

    public void outPutJPG(int width, int height, String savepath) {
        this.width = width;
        this.height = height;
        // -999 in either argument means: take the ViewSpecs global size less 40 in width or 30 in
        // height. For a global width of 1024 the image is 984 px wide.
        if (this.width == -999) {
            this.width = ViewSpecs.getWidth() - 40;
        }
        if (this.height == -999) {
            this.height = ViewSpecs.getHeight() - 30;
        }
        BufferedImage bi = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2 = bi.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The background rectangle is sized from the panel, not from the image, and it is filled
        // with the panel's background, as in paintComponent and OutPanel.
        Rectangle background = new Rectangle(getSize().width, getSize().height);
        g2.setColor(getBackground());
        g2.fill(background);
        g2.draw(background);

        // As in paintComponent, a first pass finds ymin and the drawing is shifted down by it.
        drawAll(VectorGraphics.create(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()));
        g2.translate(0, -vS.ymin);
        drawAll(VectorGraphics.create(g2));

        // The output goes to standard output when savepath is null, and also when opening the file
        // fails, because the catch leaves out unchanged.
        OutputStream out = System.out;

        if (savepath != null) {
            try {
                out = new FileOutputStream(savepath);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        } else {
            out = System.out;
        }

        try {
            // Encodes with the com.sun JPEG codec at quality 1.0, the highest setting; false means
            // no baseline-only quantisation tables.
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
            JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
            param.setQuality(1.0f, false);
            encoder.setJPEGEncodeParam(param);
            encoder.encode(bi);
        } catch (FileNotFoundException e) {
            System.out.println(e);
        } catch (IOException e) {
            System.out.println(e);
        } finally {
            // A file opened for savepath is closed, on success or error; System.out stays open.
            if (out != System.out)
                try {
                    out.close();
                } catch (IOException e) {
                    System.out.println(e);
                }
        }
    }

    private void saveFileChooserActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs on every chooser action, both approve and cancel. It always writes "Output.eps" in
        // the working directory, at 400 x 300 with an A5 page size, by painting the panel through
        // print() into a FreeHEP PostScript graphics.
        Properties p = new Properties();
        p.setProperty("PageSize", "A5");
        try {
            org.freehep.graphics2d.VectorGraphics g2d = new org.freehep.graphicsio.ps.PSGraphics2D(new File("Output.eps"), new Dimension(400, 300));
            g2d.setProperties(p);
            g2d.startExport();

            this.print(g2d);

            g2d.endExport();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hides the save window and gives input back to the panel.
        SaveFrame.setEnabled(false);
        SaveFrame.hide();
        setEnabled(true);
        setVisible(true);

    }

    private void HydrophobicPotentialActionPerformed(java.awt.event.ActionEvent evt) {
        // Hydrophobic colouring also clears ViewSpecs' printerFriendly flag, which the other
        // colour handlers leave alone.
        coloring = ViewSpecs.HYDROPHOBIC;
        repaint = true;
        if(vS.printerFriendly)
              vS.printerFriendly = false;
        this.repaint();
    }

    /**
     * Each colour handler sets the coloring constant, marks the cache stale and queues a repaint,
     * which then rebuilds the image with the new colours.
     */
    private void Orange1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.ORANGE;
        repaint = true;
        this.repaint();
    }

    private void Blue1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.BLUE;
        repaint = true;
        this.repaint();
    }

    private void Black1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.BLACK;
        repaint = true;
        this.repaint();
    }

    private void Green1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.GREEN;
        repaint = true;
        this.repaint();
    }

    private void Yellow1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.YELLOW;
        repaint = true;
        this.repaint();
    }

    private void Red1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.RED;
        repaint = true;
        this.repaint();
    }

    private void White1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.WHITE;
        repaint = true;
        this.repaint();
    }

    private void Cyan1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.CYAN;
        repaint = true;
        this.repaint();
    }

    private void ElectrostaticPotential1ActionPerformed(java.awt.event.ActionEvent evt) {
        coloring = ViewSpecs.ELECTROSTATIC;
        repaint = true;
        this.repaint();

    }

    private void HideRadio1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Residue names are passed to ViewSpecs as vS.showNames on the next rebuild.
        showNames = false;
        repaint = true;
        this.repaint();
    }

    private void ShowRadio1ActionPerformed(java.awt.event.ActionEvent evt) {
        showNames = true;
        repaint = true;
        this.repaint();
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        // While a rebuild is pending, a press only shows the wait cursor: neither the popup nor a
        // drag reset is possible until paintComponent clears repaint.
        if (repaint) {
            setCursor(wait);
        } else {
            // An exact right-button mask opens the popup at the click point. An exact left-button
            // mask resets the drag anchor so that the drag starts fresh.
            if (evt.getModifiers() == evt.BUTTON3_MASK) {
                DrawPopMenu.show(this, evt.getX(), evt.getY());
            }
            if (evt.getModifiers() == evt.BUTTON1_MASK) {
                mouseX = 0;
                mouseY = 0;
                this.setCursor(hand);
            }
        }
    }

    /**
     * These setters only mark the cache stale; the caller must trigger a repaint to see the
     * change.
     */
    public void setSignalStatus(boolean signalStatus) {
        this.signalStatus = signalStatus;
        repaint = true;
    }

    public void setAnnotationStatus(boolean annotation) {
        this.annotation = annotation;
        repaint = true;
    }

    public void setDisulfidStatus(boolean disulfid) {
        this.disulfid = disulfid;
        repaint = true;
    }

    /**
     * Getters for the disulfide and annotation display flags as last set on this panel.
     */
    public boolean getDisulfidStatus() {
        return disulfid;
    }

    public boolean getAnnotationStatus() {
        return annotation;
    }

    /**
     * The glyco, lipid and mod_res flags reach vS on the next drawAll. getCARBOHYDStatus,
     * getLIPIDStatus and getPTMStatus read them back from vS, so they reflect the last draw.
     */
    public void setGlycoStatus(boolean glycoStatus) {
        this.glycoStatus = glycoStatus;
        repaint = true;
    }

    public void setLipidStatus(boolean lipidStatus) {
        this.lipidStatus = lipidStatus;
        repaint = true;
    }

    public void setMod_resStatus(boolean mod_resStatus) {
        this.mod_resStatus = mod_resStatus;
        repaint = true;
    }

    /**
     * Cache-stale flag. It starts true so the first paint builds the image, and paintComponent
     * clears it after a rebuild. Handlers set it to request a rebuild, and formMousePressed
     * ignores clicks while it is set.
     */
    boolean repaint = true;

    /**
     * Cached rendering of the whole drawing, replaced on every rebuild and otherwise only copied
     * to the screen.
     */
    BufferedImage img;
    private javax.swing.JMenu MonochromaticMenu1;
    private javax.swing.JMenuItem Clone;
    private javax.swing.JFileChooser saveFileChooser;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JMenu TMRStyle;
    private javax.swing.JMenu AlphaMenu;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.ButtonGroup NamesGroup;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JMenu ColoringMenu1;
    private javax.swing.JButton OKButton;
    private javax.swing.JRadioButtonMenuItem Green1;
    private javax.swing.JFrame ColorFrame;
    private javax.swing.JFrame AnnotationFrame;
    private javax.swing.JRadioButtonMenuItem HelixStyleRadio2;
    private javax.swing.JRadioButtonMenuItem AlphaMax;
    private javax.swing.JRadioButtonMenuItem AlphaMin;
    private javax.swing.JRadioButtonMenuItem HydrophobicPotential;
    private javax.swing.ButtonGroup TMRStyleGroup;
    private javax.swing.ButtonGroup AlphaGroup;
    private javax.swing.JMenuItem Remove;
    private javax.swing.JRadioButtonMenuItem Orange1;
    private javax.swing.JRadioButtonMenuItem Blue1;
    private javax.swing.JRadioButtonMenuItem Black1;
    private javax.swing.JRadioButtonMenuItem Red1;
    private javax.swing.JRadioButtonMenuItem Yellow1;
    private javax.swing.JButton Cancel;
    private javax.swing.JRadioButtonMenuItem HideRadio1;
    private javax.swing.JRadioButtonMenuItem BoxStyleRadio;
    private javax.swing.JRadioButtonMenuItem ShowRadio1;
    private javax.swing.JFrame SaveFrame;
    private javax.swing.JColorChooser backgroundColorChooser;
    private javax.swing.JMenuItem Background;
    private javax.swing.JMenuItem Annotation;
    private javax.swing.JRadioButtonMenuItem Cyan1;
    private javax.swing.JRadioButtonMenuItem ElectrostaticPotential1;
    private javax.swing.JPopupMenu DrawPopMenu;
    private javax.swing.JRadioButtonMenuItem White1;
    private javax.swing.ButtonGroup ColoringGroup;
    private org.freehep.util.export.ExportDialog export;
    private javax.swing.JButton annotateSubmit;
    private javax.swing.JLabel chooseResidueLabel;
    private javax.swing.JLabel labelLocationLabel;
    private javax.swing.JLabel editAnnotationLabel;
    private javax.swing.JComboBox residueComboBox;
    private javax.swing.JScrollPane annotationScrollPane;
    private javax.swing.JTextArea annotationTextArea;
    /**
     * Corner radio buttons of the annotation frame: upper right, upper left, bottom right and
     * bottom left.
     */
    private JRadioButton ur,ul,dr,dl;


    /**
     * Blits the cached image at (margin + 5 * horizontalValue, margin + 5 * verticalValue). The
     * margin serves as both the horizontal and the vertical offset.
     */
    @Override
    public void paintComponent(Graphics g) {
            // The superclass call paints the background first, so any area outside the copied
            // image shows the panel colour.
            super.paintComponent(g);

            if (repaint) {
                // The first pass draws into a panel-sized image only to set vS's extents (xmax,
                // ymin and ymax); that image is then discarded. createImage needs the panel to be
                // displayable, since it returns null otherwise.
                img = (BufferedImage) this.createImage(this.getSize().width,
                        this.getSize().height);

                drawAll(VectorGraphics.create(img.getGraphics()));

                // The real image is xmax wide and ymax - ymin + 39 * scale tall. For sc = 5, ymin
                // = -120 and ymax = 400, that is 400 + 120 + 195 = 715 px.
                img = (BufferedImage) this.createImage(
                        (int) vS.xmax, (int)(vS.ymax-vS.ymin + 39*vS.scale) );
                VectorGraphics g2d = VectorGraphics.create(img.getGraphics());


                g2d.setColor(getBackground());
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                
                
                Rectangle refresh = new Rectangle
                        ((int)vS.xmax,(int)( vS.ymax-vS.ymin + 39*vS.scale ));
                
                g2d.fill(refresh);
                g2d.draw(refresh);

                // Shifting by -ymin moves the drawing's topmost point to y = 0, so the labels
                // drawn above the membrane at negative y stay inside the image.
                g2d.translate(0,-vS.ymin);
               
                
                drawAll(g2d);
                // Later paints skip the rebuild and only copy the cached image at the current
                // offset.
                repaint = false;
            }


                    g.drawImage
                            (img,(int) (margin + this.getHorizontalValue() * 5),
                        (int) (margin + this.getVerticalValue() * 5), null);

        }

        /**
         * 
         * begin to draw picture
         * 
         * return g2D which mixes all images together, including sequence, topology, annotation, and other images
         * 
         * @param g2D org.freehep.graphics2D
         * 
         */
    public Graphics2D drawAll(org.freehep.graphics2d.VectorGraphics g2D) {

           
            // The caller's cursor is saved here and put back at the end; the wait cursor shows
            // during the draw.
            Cursor currentCursor=this.getCursor();
            
            this.setCursor(wait);
            
             // vS is built once. Every field is then reset from the panel state on every call, so
             // menu changes take effect, and the drawing always starts at y = 0 with x = margin +
             // 40.
             if (vS == null)
                vS = new ViewSpecs(g2D, sc, margin + 40, 325, showNames, coloring, alpha);
            
            vS.scale = sc;
            vS.init();
            vS.initialX = margin + 40;
            vS.initialY = 0;
            vS.showNames = showNames;
            vS.colorType = coloring;
            vS.alpha = alpha;
            vS.g2D = g2D;
            vS.signal = signalStatus;
            vS.glyco = glycoStatus;
            vS.lipid = lipidStatus;
            vS.mod_res = mod_resStatus;
            vS.setPrinterFriendly( printerFriendly );
            // Moves the pen to the start point before any bilayer or helix is placed.
            vS.setXY(vS.initialX, vS.initialY);
            
            g2D.scale(1, 1);

            // In printer-friendly mode the panel background is forced to white.
            // setPrinterFriendly(false) brings back the colour saved in vS.savedBack.
            if(vS.getPrinterFriendly())
                this.setBackground(Color.white);

                RenderingHints hints=new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);                
                g2D.setRenderingHints(hints);

            
            
            
            // The subunit's own BBARREL style overrides the panel field and writes it back, so
            // once this happens the Helix menu choice is overwritten on every later draw.
            if (s.tmrStyle==vS.BBARREL)
                tmrStyle=vS.BBARREL;

            // A new _Lipid with default specs is built on each call. It supplies the bilayer
            // width, lipid length and body width that set the geometry below.
            _Lipid lipid = new _Lipid(new _LipidSpecs());


            g2D.setFont(new Font(null, Font.BOLD, 16));
            
            // The side labels come from the location codes of loops 0 and 1. A code that matches
            // no branch leaves that label empty.
            String topLabel = "";
            String bottomLabel = "";
            if (s.getOuter(0).getLocation() == s.getOuter(0).CYTOPLASMATIC) {
                topLabel = "CYTOPLASMIC";
            } else if (s.getOuter(0).getLocation() == s.getOuter(0).EXTRACELLULAR) {
                topLabel = "EXTRACELLULAR";
            } else if (s.getOuter(0).getLocation() == s.getOuter(0).M_MATRIX) {
                topLabel = "MITOCHONDRIAL MATRIX";
            } else if (s.getOuter(0).getLocation() == s.getOuter(0).INTERMEMBRANE) {
                topLabel = "INTERMEMBRANE";
            } else if (s.getOuter(0).getLocation() == s.getOuter(0).MATRIX) {
                topLabel = "MATRIX";
            } else if (s.getOuter(0).getLocation() == s.getOuter(0).LUMENAL) {
                topLabel = "LUMENAL";
            } else if (s.getOuter(0).getLocation() == s.getOuter(0).STROMAL) {
                topLabel = "STROMAL";
            } else if (s.getOuter(0).getLocation() == s.getOuter(0).PERIPLASMIC) {
                topLabel = "PERIPLASMIC";
            }
            if (s.getOuter(1).getLocation() == s.getOuter(1).CYTOPLASMATIC) {
                bottomLabel = "CYTOPLASMIC";
            } else if (s.getOuter(1).getLocation() == s.getOuter(1).EXTRACELLULAR) {
                bottomLabel = "EXTRACELLULAR";
            } else if (s.getOuter(1).getLocation() == s.getOuter(1).M_MATRIX) {
                bottomLabel = "MITOCHONDRIAL MATRIX";
            } else if (s.getOuter(1).getLocation() == s.getOuter(1).INTERMEMBRANE) {
                bottomLabel = "INTERMEMBRANE";
            } else if (s.getOuter(1).getLocation() == s.getOuter(1).MATRIX) {
                bottomLabel = "MATRIX";
            } else if (s.getOuter(1).getLocation() == s.getOuter(1).LUMENAL) {
                bottomLabel = "LUMENAL";
            } else if (s.getOuter(1).getLocation() == s.getOuter(1).STROMAL) {
                bottomLabel = "STROMAL";
            } else if (s.getOuter(1).getLocation() == s.getOuter(1).PERIPLASMIC) {
                bottomLabel = "PERIPLASMIC";
            }
            // topLabel is drawn above the membrane and bottomLabel below. The loop below marks loop
            // 0 as IN on every draw, so from the second draw on, the labels are always swapped.
            if (s.getOuter(0).getRelativeLocation() == s.getOuter(0).IN) {
                String tmpS = topLabel;
                topLabel = bottomLabel;
                bottomLabel = tmpS;
            }
            
            // Label text is black in printer-friendly mode and white otherwise.
            if (vS.printerFriendly) {
                g2D.setPaint(Color.black);
            } else {
                g2D.setPaint(Color.white);
            }
            // The labels are drawn at 90% opacity, after which the saved composite is restored.
            // The cast assumes the current composite is an AlphaComposite.
            AlphaComposite ac = (AlphaComposite) g2D.getComposite();
            g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.9));
            
            g2D.setFont(new Font("", Font.BOLD, (int) (4*sc)));
            // Subtracting the current x translation pins the label 5 units from the device's left
            // edge. The top label sits at -20 * sc, for example -100 at sc = 5, which the ymin
            // shift in paintComponent brings into view: vS.init() starts ymin at its top, -24 * sc.
            g2D.drawString(topLabel, 5 - (float) g2D.getTransform().getTranslateX(), -20 * sc);
            // The bottom label sits below the bilayer at 35 * sc + bilayer width * sc + 30. At sc
            // = 5 and a bilayer width of 10 units, that gives y = 175 + 50 + 30 = 255.
            g2D.drawString(bottomLabel, 5 - (float) g2D.getTransform().getTranslateX(), 35 * sc + lipid.getWidthOfBilayer() * sc + 30);
            g2D.setComposite(ac);
            
            // After the loop this holds the last segment's structure, and the right cap reads its
            // helix radius.
            _Helix helix = null;
            // Running x of the drawn strip's right end. Each putBilayer returns the x where its
            // lipids stop.
            float x = 0;

            // When loop 0 is on the IN side, the drawing starts two lipid lengths (times sc)
            // lower.
            if (s.getOuter(0).getRelativeLocation() == s.getOuter(0).IN)
                vS.setY(vS.getY() + 2 * lipid.getLengthOfLipid() * sc);
        
            // Left cap of 6 lipids starting at x = 1.
            lipid.putBilayer(1, vS.getInitialY() + lipid.getWidthOfBilayer() * sc, false, 6, vS);

            float distance = 0.6f;
            // x skips the cap's 6 lipid bodies plus a 0.6-unit gap. With a body width of 2 and sc
            // = 5, x = (12 + 0.6) * 5 = 63.
            x += (lipid.getWidthOfBody() * 6 + distance) * sc;

            // loops alternate between inside and outside, starting inside
            boolean ifLoopIn = true;
            // Even-indexed loops get IN and odd-indexed loops get OUT, overwriting whatever the
            // subunit held. Three loops, for example, become IN, OUT, IN.
            for (int i_trans_tmp = 0; i_trans_tmp < s.getNumOfOuter(); i_trans_tmp++) {
                if (ifLoopIn == true) {
                    s.getOuter(i_trans_tmp).setRelativeLocation(s.getOuter(i_trans_tmp).IN);
                    ifLoopIn = false;
                } else {
                    s.getOuter(i_trans_tmp).setRelativeLocation(s.getOuter(i_trans_tmp).OUT);
                    ifLoopIn = true;
                }
                
            }

        
            // Segment i follows loop i, and loop i's relative location decides which side the
            // segment starts from.
            for (int i_trans = 0; i_trans <= s.getNumOfTrans() - 1; i_trans++) {
                
               setCursor(wait);

                int numOfLipids = 0;
                if (tmrStyle == vS.BBARREL) {
                    numOfLipids = 0;
                } else {

                    // Room between segments grows with the preceding loop's length: one lipid per
                    // 14 residues, plus one, using integer division. A 30-residue loop gives 30 /
                    // 14 + 1 = 3 lipids. Strands get none, so they sit side by side.
                    numOfLipids = s.getOuter(i_trans).getSeq().length() / 14 + 1;
                }

                // Structure 0 of every segment is cast to _Helix, whether it is drawn as a helix
                // or as a strand.
                helix = (_Helix) s.getTrans(i_trans).getStruct(0);
                // locate is 1 for the first segment, 2 for a middle one and 3 for the last. A
                // single segment gets 3, because the last-segment test comes first.
                int locate = 0;
                if (s.getNumOfTrans() == i_trans + 1) {
                    locate = 3;
                } else if (i_trans == 0) {
                    locate = 1;
                } else {
                    locate = 2;
                }

        

                // IN side: the bilayer piece sits one bilayer width lower, and the helix starts at
                // a negative height. Outer slot 1 holds the loop's start and end once helix.put
                // has set them.
                if (s.getOuter(i_trans).getRelativeLocation() == s.getOuter(i_trans).IN) {
                    vS.setX(lipid.putBilayer(x + 1 * sc + helix.getRadiusOfHelix() * 2 * sc,
                            vS.getInitialY() + lipid.getWidthOfBilayer() * sc, false, numOfLipids, vS));
                    x = vS.getX();
                    vS = helix.put((-lipid.getWidthOfBilayer() + 2) * sc, 0, 0,0, false, locate, vS, tmrStyle, s.getSeqOfBinding());

                    // Only segment 0 draws the loop that comes before it, with the signal sequence
                    // when the subunit has one.
                    if (i_trans == 0) {
                        s.getOuter(0).putFirst(x, lipid.getWidthOfBilayer() * sc, s.getSignal(), vS, s.getSeqOfBinding());
                    }


                    // A zero start or end x means the loop's ends were not placed. After drawing,
                    // both are reset to zero so the next segment's test starts clean.
                    if (vS.getStartOuterX(1) != 0 && vS.getEndOuterX(1) != 0) {
                        if (s.getOuter(i_trans).getSeq() != null) {
                            s.getOuter(i_trans).put(1, vS, tmrStyle, s.getSeqOfBinding());
                        }
                        vS.setEndOuterXY(1, 0, 0); // reset
                        vS.setStartOuterXY(1, 0, 0);
                    }
                } else if (s.getOuter(i_trans).getLocation() == s.getOuter(i_trans).EXTRACELLULAR
                        || s.getOuter(i_trans).getLocation() == s.getOuter(i_trans).UNKNOWN
                        || s.getOuter(i_trans).getRelativeLocation() == s.getOuter(i_trans).OUT) {
                    // OUT side: the bilayer piece is laid at the start y with flag true, and the
                    // helix rises by the bilayer width plus 2. Outer slot 0 is used instead of
                    // slot 1.
                    vS.setX(lipid.putBilayer(x + 0.5f * sc + helix.getRadiusOfHelix() * 2 * sc, vS.getInitialY(), true, numOfLipids, vS));

                    x = vS.getX();
                    vS = helix.put((lipid.getWidthOfBilayer() + 2) * sc, 0, 0,0, true, locate, vS, tmrStyle, s.getSeqOfBinding());
                    if (i_trans == 0) {
                        s.getOuter(0).putFirst(x, lipid.getWidthOfBilayer() * sc, s.getSignal(), vS, s.getSeqOfBinding());
                    }

                    if (vS.getStartOuterX(0) != 0 && vS.getEndOuterX(0) != 0) {
                        // Here the loop sequence is compared with the text "null", not with a null
                        // reference.
                        if (!s.getOuter(i_trans).getSeq().equals("null")) {
                            s.getOuter(i_trans).put(0, vS, tmrStyle, s.getSeqOfBinding());
                        }
                        vS.setEndOuterXY(0, 0, 0);
                        vS.setStartOuterXY(0, 0, 0);
                    }
                }

            }

      
            
            //more loops than TMRs: draw the trailing loop on the right
            if (s.getNumOfOuter() > s.getNumOfTrans()) {
                // n segments with n + 1 loops leave a trailing loop. It is drawn to the right of
                // the last segment from the current x.
                int i_trans = s.getNumOfOuter() - 1;

           
                s.getOuter(i_trans).putLast(x, lipid.getWidthOfBilayer() * sc, vS, s.getSeqOfBinding());
            }


             // Right cap of 10 lipids. Its end becomes rightEdge and vS.xmax, which set the cached
             // image width and alignDraw's centering.
             vS.setX(lipid.putBilayer(
                    x + 1.5f * sc + helix.getRadiusOfHelix() * 2 * sc, vS.getInitialY(), true, 10, vS));

            // The right cap's end marks the drawing's width for the cache and for alignDraw.
            rightEdge = vS.getX();
            vS.xmax = vS.getX();


            // Segment end numbers are drawn in a monospaced font of 3 * sc, green or black, 2 * sc
            // to the right of each segment end.
            g2D.setFont(new Font("Monospaced", Font.BOLD, (int) (vS.getScale() * 3)));
            if (vS.printerFriendly)
                g2D.setColor(Color.black);
            else
                g2D.setColor(Color.green);
            

            for (int i_trans = 0; i_trans <= s.getNumOfTrans() - 1; i_trans++) {
            
                // Stored points are 0-based and printed 1-based: an end point of 19 is printed as
                // "20".
                g2D.drawString(String.valueOf(s.getTrans(i_trans).getEndPoint() + 1), (int) s.getTrans(i_trans).getStruct(0).enumXE + (int) (2 * sc),
                        (int) s.getTrans(i_trans).getStruct(0).enumYE);
                g2D.drawString(String.valueOf(s.getTrans(i_trans).getStartPoint() + 1),
                        (int) s.getTrans(i_trans).getStruct(0).enumXS + (int) (2 * sc),
                        (int) s.getTrans(i_trans).getStruct(0).enumYS);
                
            }

            // Each bridge is drawn only when both residues have a recorded position in
            // vS.annotation. posF and posB are shifted down by one to match those keys.
            if (disulfid) {
                for (int i = 0; i < s.getNumOfDisulfid(); i++) {
                    g2D.setFont(new Font("Arial", Font.BOLD, (int) (1.7*sc)));
                    g2D.setStroke(new BasicStroke(sc * 0.3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));                   
                    g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
                    
                    int posb = s.getDisulfid(i).getPosB()-1;
                    int posf = s.getDisulfid(i).getPosF()-1;
                    
                   
                    if ( vS.annotation.containsKey(new Integer(posb)) 
                            && vS.annotation.containsKey(new Integer(posf)) ) {
                        int x1 = ((Point) vS.annotation.get(new Integer(posb))).x;
                        int y1 = ((Point) vS.annotation.get(new Integer(posb))).y;                        
                        int x2 = ((Point) vS.annotation.get(new Integer(posf))).x;
                        int y2 = ((Point) vS.annotation.get(new Integer(posf))).y;
                        int width = Math.abs(x1 - x2);
                        int height = Math.abs(y1 - y2);
                        int direction = 1;

                        Color yellow = Color.yellow;
                        // The bridge colour follows this panel's printerFriendly field, not the
                        // flag in vS.
                        if (printerFriendly)
                            yellow = Color.black;
                        g2D.setColor(yellow);

                        // The bridge rises to the midpoint height of its two residues. curl is
                        // half the horizontal gap after leaving 5 * sc for the two S circles. From
                        // x1 = 100 to x2 = 200 at sc = 5: curl = (100 - 25) / 2 = 37. The first
                        // curve ends at 137, the circles of diameter 12.5 span 137 to 162, and the
                        // second curve starts at 162.
                        int topheight = (y2 + y1) / 2;
                        int curl = (int) ((width - 5 * sc) / 2);
                        // When the second residue lies to the left, curl and direction flip, so
                        // the circles are laid out leftwards from x1 + curl.
                        if (x2 < x1) {
                            curl *= -1;
                            direction = -1;
                        }

                        g2D.draw(new QuadCurve2D.Float(x1, y1, x1, topheight, x1 + curl, topheight));
                        g2D.setColor(Color.gray);
                        // With direction -1 both circles sit left of x1 + curl, so together they
                        // span x1 + curl - 25 to x1 + curl at sc = 5, which is where the second
                        // curve begins.
                        if (direction == -1) {
                            g2D.fillOval((x1 + curl + direction * (2.5f * sc)), topheight - 1.25f * sc, (int) (2.5f * sc), (int) (2.5f * sc));
                            g2D.fillOval((x1 + curl + 2 * direction * (2.5f * sc)), topheight - 1.25f * sc, (int) (2.5f * sc), (int) (2.5f * sc));
                            g2D.setColor(yellow);
                            g2D.drawOval((x1 + curl + direction * (2.5f * sc)), topheight - 1.25f * sc, (int) (2.5f * sc), (int) (2.5f * sc));
                            g2D.drawOval((x1 + curl + 2 * direction * (2.5f * sc)), topheight - 1.25f * sc, (int) (2.5f * sc), (int) (2.5f * sc));

                            g2D.drawString("S", (x1 + curl + direction * (2.5f * sc)) + 0.7f * sc, topheight + 0.6f * sc);
                            g2D.drawString("S", (x1 + curl + 2 * direction * (2.5f * sc)) + 0.7f * sc, topheight + 0.6f * sc);
                        } else {
                            g2D.fillOval(x1 + curl, topheight - 1.25f * sc, (int) (2.5f * sc), (int) (2.5f * sc));
                            g2D.fillOval((x1 + curl + direction * (2.5f * sc)), topheight - 1.25f * sc, (int) (2.5f * sc), (int) (2.5f * sc));
                            g2D.setColor(yellow);
                            g2D.drawOval(x1 + curl, topheight - 1.25f * sc, (int) (2.5f * sc), (int) (2.5f * sc));
                            g2D.drawOval((x1 + curl + direction * (2.5f * sc)), topheight - 1.25f * sc, (int) (2.5f * sc), (int) (2.5f * sc));

                            g2D.setColor(yellow);
                            g2D.drawString("S", x1 + curl + 0.7f * sc, topheight + 0.6f * sc);
                            g2D.drawString("S", (x1 + curl + direction * (2.5f * sc)) + 0.7f * sc, topheight + 0.6f * sc);


                        }
                        g2D.setColor(yellow);
                        // The second curve runs from the far side of the S pair across to x2 at
                        // the midpoint height, then down (or up) to the second residue.
                        g2D.draw(new QuadCurve2D.Float(x1 + curl + direction * 5*sc, topheight, x2, topheight, x2, y2));


                    }
                }
            }

            if (annotation) {
                for (int i_annotation = 0; i_annotation < s.getSeqOfAnnotation().size(); i_annotation++) {
                    // Annotation positions are 1-based, while vS.annotation is keyed by the
                    // 0-based residue index. Annotations on residues that were not placed in this
                    // drawing are skipped.
                    int annPos = s.getAnnotation(i_annotation).getPos() - 1;
                    if (vS.annotation.containsKey(new Integer(annPos))) {
                        String annotationDescription = ((_Annotation) s.getSeqOfAnnotation().get(i_annotation)).getDescription();
                        int direction = ((_Annotation) s.getSeqOfAnnotation().get(i_annotation)).getDirection();
                        Stroke stroke = g2D.getStroke();
                        Font f = g2D.getFont();
                        AlphaComposite annAc = (AlphaComposite) g2D.getComposite();
                        g2D.setFont(new Font("Arial", Font.BOLD, (int) (2.5* sc)));
                        g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
                        g2D.setStroke(new BasicStroke(sc * 0.3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                        Vector lines = new Vector();
                        // The description is split on newlines; StringTokenizer drops empty lines.
                        StringTokenizer tok = new StringTokenizer(annotationDescription, "\n");
                        while (tok.hasMoreTokens())
                            lines.add(tok.nextToken("\n"));
                        double width = 0;
                        Rectangle2D r = null;
                        // label offset from the residue; the box sits above the residue unless it points down
                        float boxx = 4, boxy = 4, upboundy = 1;
                        if (direction == 1)
                        {
                            boxx = -4;
                        }
                        
                        if (direction == 2)
                        {
                            upboundy=0;
                            boxy = -4;
                        }
                        else if (direction == 3)
                        {
                            upboundy=0;
                            boxy = -4;
                            boxx = -4;
                        }

                        for (int i_seg = 0; i_seg < lines.size(); i_seg++) {
                            r = g2D.getFontMetrics().getStringBounds(lines.get(i_seg).toString(), g2D);
                            if (r.getWidth() > width) {
                                width = r.getWidth();
                            }

                        }
                        // Box width is the widest line in sc units plus 0.6 padding. Height is the
                        // last measured line's height plus 0.6, times the line count.
                        width=width/sc+0.6;
                        double height = (r.getHeight() / sc + 0.6) * lines.size();
                        int xx = ((java.awt.Point) vS.annotation.get(new Integer(annPos))).x;
                        int yy = ((java.awt.Point) vS.annotation.get(new Integer(annPos))).y;
                        
                        if (printerFriendly) {
                            g2D.setColor(Color.white);
                        } else {
                            g2D.setColor(Color.orange);
                        }
                        
                        
                        // The box is centred on the end of the leader line. For corner 0 at sc =
                        // 5, with width 10 and height 3 from the residue at (200, 300), the box
                        // covers x 195 to 245 and y 265 to 280, and the leader runs from (200,
                        // 300) to (220, 280).
                        g2D.fillRect((int) (xx + (boxx-width/2)*sc), (int) (yy - (boxy+upboundy*height) * sc), (int) (width * sc), (int) (height * sc));
                        if (printerFriendly) {
                            g2D.setColor(Color.gray);
                        } else {
                            g2D.setColor(Color.yellow);
                        }

                        g2D.drawLine(xx, yy, (int) (xx + boxx *sc), (int) (yy - boxy * sc));
                        g2D.drawRect((int) (xx + (boxx-width/2) * sc), (int) (yy - (boxy+upboundy*height) * sc), (int) (width * sc), (int) (height * sc));
                        g2D.setColor(Color.black);
                        
                        for (int i_seg = 0; i_seg < lines.size(); i_seg++) {
                            // Baselines split the box height evenly, one band per line. For boxes
                            // below the anchor, the last term adds one box height. In the example
                            // above, a single line gets its baseline at 300 - 23 - 15 + 15 = 277.
                            int liney = (int) (yy - (boxy + 0.6f) * sc - height * sc + (i_seg + 1) * height * sc / lines.size());
                            g2D.drawString(lines.get(i_seg).toString(), (int) (xx + (boxx-width/2+0.3f) * sc), (int) (liney - (upboundy-1)*height*sc) );
                        }
                        // Stroke, composite and font are restored so the next annotation and the
                        // caller start from the state they had.
                        g2D.setStroke(stroke);
                        g2D.setComposite(annAc);
                        g2D.setFont(f);

                    }
                }
            }

            this.setCursor(currentCursor);
            // Returns the same graphics that was passed in, now holding the whole drawing.
            return g2D;

    }

    /**
     * Centers the drawing width, rightEdge - (margin + 15 * horizontalValue), in the preferred width.
     * For a preferred width of 800, rightEdge = 700, margin = 10 and no scroll, margin becomes (800 -
     * 690) / 2 = 55. It does not mark the cache stale; the blit moves at once and the drawing
     * follows on the next rebuild.
     */
    public void alignDraw() {
        margin = (this.getPreferredSize().width -
          (rightEdge - (margin + getHorizontalValue() * 15) ) ) / 2;
    }

    public float getScale() {
        return sc;
    }

    public void setScale(float s) {
        // A new scale changes every coordinate, so the cache must be rebuilt.
        repaint = true;
        sc = s;
    }

    public float getVerticalValue() {
        return verticalValue;
    }

    /**
     * The scroll setters do not repaint; the offset takes effect on the next paint.
     */
    public void setVerticalValue(float vv) {
        verticalValue = vv;
    }

    public float getHorizontalValue() {
        return horizontalValue;
    }

    public void setHorizontalValue(float hv) {
        horizontalValue = hv;
    }

    public float getVerticalMax() {

        return verticalMax;
    }

    public float getHorizontalMax() {

        return horizontalMax;
    }


    public void saveToJPG() {
        if (!isApplet) {
            // Outside an applet, an OutPanel sized to the drawing's extents is handed to the
            // FreeHEP export dialog, which redraws the drawing through drawAll. This needs vS from
            // an earlier draw.
            OutPanel outPanel = new OutPanel(this);
            outPanel.setVisible(true);

            outPanel.setSize(new Dimension((int) vS.xmax,
                    (int)(vS.ymax-vS.ymin + 39*vS.scale) ));
            export.showExportDialog(this, "Export view as ...", outPanel, "export");
        } else {
            // In applet mode a 100 x 100 JPEG is written to standard output.
            this.outPutJPG(100, 100, null);
        }
    }

    public boolean ifHasSignal() {
        // True exactly when the subunit has a signal sequence.
        if (s.getSignal() != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean ifHasAnnotation() {
        // True when the subunit holds at least one annotation.
        if (s.getSeqOfAnnotation().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean ifHasPTM() {
        return ifHasPTM;
    }

    public boolean ifHasCARBOHYD() {
        return ifHasCARBOHYD;
    }

    public boolean ifHasLIPID() {
        return ifHasLIPID;
    }

    public boolean ifHasDisulfid() {
        // True when the subunit has at least one disulfide bond.
        if (s.getNumOfDisulfid() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getSignalStatus() {
        return signalStatus;
    }

    public boolean getPTMStatus() {
        // These read the flags that the last drawAll copied into vS, and return false before the
        // first draw.
        if (vS != null) {
            return vS.mod_res;
        } else {
            return false;
        }
    }

    public boolean getCARBOHYDStatus() {
        if (vS != null) {
            return vS.glyco;
        } else {
            return false;
        }
    }

    public boolean getLIPIDStatus() {
        if (vS != null) {
            return vS.lipid;
        } else {
            return false;
        }
    }

    public void setPrinterFriendly(boolean printerFriendly) {
        this.printerFriendly = printerFriendly;
        // Entering printer-friendly mode first saves the current background in vS.savedBack, since
        // drawAll will then paint the background white; leaving the mode restores it.
        if (printerFriendly) {
            vS.savedBack = this.getBackground();
        } else {
            this.setBackground(vS.savedBack);
        }
        repaint = true;
    }

    /**
     * Same effect as setAnnotationStatus.
     */
    public void setAnnotation(boolean annotation) {
        this.annotation = annotation;
        repaint = true;
    }

    public void setDisulfid(boolean disulfid) {
        // Same effect as setDisulfidStatus.
        this.disulfid = disulfid;
        repaint = true;
    }
}
