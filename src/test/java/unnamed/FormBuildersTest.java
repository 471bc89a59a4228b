/*
 * Lays out the form-building helpers off screen and checks where their components land: labelled
 * fields under a section, translated labels, button rows and columns, grid painting, unit scaling,
 * spec parsing and right-to-left cursor moves. Each layout test sets the container to its
 * preferred size and lays it out directly, so child bounds can be read without showing a window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ListResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class FormBuildersTest {

    /**
     * Sizes the container before laying it out, so the bounds the tests read come from the column
     * and row specs.
     */
    private static void layOut(Container panel) {
        Dimension size = panel.getPreferredSize();
        panel.setSize(size);
        panel.doLayout();
    }

    @Test
    public void formPanelStacksLabelledFieldsUnderASection() {
        // Three columns: a right-aligned label, the label-to-component gap, and an 80 dialog-unit
        // field. The row spec is empty, so the rows the asserts measure are added by the form's
        // add calls.
        FormLayoutPanel form = new FormLayoutPanel(new ColumnRowLayout("right:pref, $lcgap, 80dlu", ""));
        Component section = form.addSection("Contribuinte");
        JTextField name = new JTextField();
        JTextField nif = new JTextField();
        JLabel nameLabel = form.addLabeledField("Nome", name);
        form.addLabeledField("NIF", nif);
        Container panel = form.getContainer();
        layOut(panel);

        assertSame(name, nameLabel.getLabelFor());
        // The section is expected to span the full panel width, across all three columns.
        assertEquals(panel.getWidth(), section.getWidth());
        assertTrue(name.getX() > nameLabel.getX() + nameLabel.getWidth());
        assertEquals(name.getX(), nif.getX());
        assertTrue(name.getY() > section.getY() + section.getHeight());
        assertTrue(nif.getY() > name.getY() + name.getHeight());
        // The test expects 80 dialog units to come to more than 100 pixels.
        assertTrue(name.getWidth() > 100);
    }

    @Test
    public void localizedPanelAddsTranslatedLabels() {
        LocalizedPanel form = new LocalizedPanel(new ColumnRowLayout("pref, $lcgap, pref:grow", "pref"),
            new ListResourceBundle() {
                protected Object[][] getContents() {
                    return new Object[][] {{"ano", "Ano"}};
                }
            });
        JTextField year = new JTextField(4);
        JLabel label = form.createLabel("ano", new CellConstraints("1, 1"), year, new CellConstraints("3, 1"));
        assertEquals("Ano", label.getText());
        // A key missing from the bundle is expected to come back unchanged.
        assertEquals("mes", form.translate("mes"));
        layOut(form.getContainer());
        assertTrue(year.getX() > label.getWidth());
    }

    @Test
    public void buttonBarPlacesButtonsInOneRowOfEqualWidths() {
        ButtonBar bar = new ButtonBar();
        bar.setNarrow(true);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancelar");
        // In narrow mode the given order is kept, with OK left of Cancel, and both buttons get the
        // same width.
        bar.addButtons(new JButton[] {ok, cancel});
        layOut(bar.getContainer());
        assertTrue(cancel.getX() > ok.getX() + ok.getWidth());
        assertEquals(ok.getY(), cancel.getY());
        assertEquals(ok.getWidth(), cancel.getWidth());

        // The same buttons move into the new bar, because Swing removes a component from its old
        // parent when it is added elsewhere. Without setNarrow, the bar is expected to put OK to
        // the right of Cancel.
        ButtonBar reversed = new ButtonBar();
        reversed.addButtons(new JButton[] {ok, cancel});
        layOut(reversed.getContainer());
        assertTrue(ok.getX() > cancel.getX());
    }

    @Test
    public void buttonStackPlacesButtonsInOneColumn() {
        ButtonBarPanelBuilder stack = new ButtonBarPanelBuilder();
        JButton add = new JButton("Adicionar");
        JButton remove = new JButton("Remover");
        stack.addButtons(new JButton[] {add, remove});
        layOut(stack.getContainer());
        assertEquals(add.getX(), remove.getX());
        assertEquals(add.getHeight(), remove.getHeight());
        assertTrue(remove.getY() > add.getY() + add.getHeight());
    }

    @Test
    public void gridPanelPaintsItsColumnEdges() {
        GridPanel panel = new GridPanel();
        // Two columns of 20 and 30 pixels, so the column edge lies at x = 20 within the 50-pixel
        // width.
        panel.setLayout(new ColumnRowLayout("20px, 30px", "10px"));
        panel.add(new JLabel("x"), new CellConstraints("2, 1"));
        panel.setSize(50, 10);
        panel.doLayout();
        BufferedImage image = new BufferedImage(50, 10, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        panel.paint(g);
        g.dispose();
        // Red is expected on the column edge at x = 20 and at (10, 0), on the top edge inside the
        // first column.
        assertEquals(Color.RED.getRGB(), image.getRGB(20, 5));
        assertEquals(Color.RED.getRGB(), image.getRGB(10, 0));
    }

    @Test
    public void dpiScalerConvertsUnitsToPixels() {
        // Fixed scales of 6 horizontally and 13 vertically make the expected pixel counts the same
        // on any display.
        ScreenScaling scaling = new ScreenScaling() {
            public double getHorizontalScale(Component c) {
                return 6;
            }

            public double getVerticalScale(Component c) {
                return 13;
            }
        };
        assertEquals(12, scaling.scaleYInt(8, null));
        assertEquals(13, scaling.scaleFontInt(8, null));
        // 25.4 mm is one inch, which is 96 pixels at 96 dpi. 12 points are 12/72 inch, which is 16
        // pixels at 96 dpi.
        assertEquals(96, ScreenScaling.mmToPixelsAt(25.4, 96));
        assertEquals(16, ScreenScaling.pointsAtResolution(12, 96));
    }

    @Test
    public void specsAreExpandedAndSharedByTheirEncoding() {
        // Parsing ignores surrounding spaces and letter case and expands $LCGAP. It also returns
        // the cached instance for an equal encoding, so both specs are the same object.
        ComponentSpec gap = ComponentSpec.parseSpec(" Left:$LCGAP ");
        assertSame(ComponentSpec.parseSpec("l:3dlu"), gap);
        assertEquals("l:3dlu", gap.encode());
        assertEquals("center:9dlu", RowSpec.parse("$pgap").encode());
        assertEquals("top:9dlu", new RowSpec(RowSpec.ROW_DEFAULT, FieldTypes.DATE, 0).encode());

        // 2*(...) repeats its two specs twice, so one label column plus four more gives five
        // columns.
        ComponentSpec[] columns = ComponentSpec.parseSpecsWithLayout("right:pref, 2*($rgap, 50dlu)", LayoutMap.getDefault());
        assertEquals(5, columns.length);
        assertSame(ComponentSpec.parseSpec("right:pref"), columns[0]);
        ColumnRowLayout layout = new ColumnRowLayout(columns, RowSpec.parseAll("pref, $lgap, pref", LayoutMap.getDefault()));
        assertEquals(3, layout.getRowCount());
        // Row numbers start at 1, so row 2 is the $lgap entry. It is expected to be the very
        // instance that parsing "$lgap" on its own returns.
        assertSame(RowSpec.parse("$lgap"), layout.getRowSpec(2));
    }

    @Test
    public void rightToLeftRowsStartAtTheLastColumn() {
        ButtonBarPanelBuilder builder = new ButtonBarPanelBuilder();
        builder.setPadding(Fonts.labelColor);
        builder.setPadding(Fonts.smallFont);
        // With right-to-left order, nextRow is expected to leave the cursor at column 3, and
        // cellConstraints(2) to report column 2.
        builder.setLeftToRight(false);
        builder.nextRow();
        assertEquals(3, builder.getX());
        assertEquals(2, builder.cellConstraints(2).x);
    }
}
