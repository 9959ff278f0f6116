/*
 * Places children in a grid addressed by row and column index. Arranging first sizes each row to
 * its tallest child and each column to its widest. It then stacks the rows and columns with the
 * given spacing and aligns each child inside its cell by that child's own settings. The grid's
 * size is the sum of those tracks and the spacing between them, and children are placed relative
 * to the layout's current x and y.
 */
package journeymap.client.ui.component.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_7847;
import net.minecraft.class_8021;

/**
 * Lays its children out in cells of rows and columns; each column is as wide as its widest child
 * and each row as tall as its tallest.
 */
public class GridLayout extends AbstractLayout
{
    private record Cell(class_8021 child, int row, int column, class_7847 settings)
    {
    }

    private final List<Cell> cells = new ArrayList<>();
    private final class_7847 defaultSettings = class_7847.method_46481();
    private int rowSpacing;
    private int columnSpacing;

    public GridLayout()
    {
        super(0, 0);
    }

    public GridLayout rowSpacing(int spacing)
    {
        this.rowSpacing = spacing;
        return this;
    }

    public GridLayout columnSpacing(int spacing)
    {
        this.columnSpacing = spacing;
        return this;
    }

    public class_7847 defaultCellSetting()
    {
        return defaultSettings;
    }

    public <T extends class_8021> T addChild(T child, int row, int column)
    {
        return addChild(child, row, column, defaultSettings);
    }

    public <T extends class_8021> T addChild(T child, int row, int column, class_7847 layoutSettings)
    {
        cells.add(new Cell(child, row, column, layoutSettings.method_46478()));
        return child;
    }

    @Override
    public void method_48227(Consumer<class_8021> visitor)
    {
        cells.forEach(cell -> visitor.accept(cell.child()));
    }

    @Override
    public void method_48222()
    {
        super.method_48222();
        // The counts come from the highest index plus one, so unused indices become empty tracks
        // of size zero that still add spacing; e.g. children only in rows 0 and 2 give three rows.
        int rows = cells.stream().mapToInt(c -> c.row() + 1).max().orElse(0);
        int columns = cells.stream().mapToInt(c -> c.column() + 1).max().orElse(0);
        int[] rowHeights = new int[rows];
        int[] columnWidths = new int[columns];
        for (Cell cell : cells)
        {
            rowHeights[cell.row()] = Math.max(rowHeights[cell.row()], cell.child().method_25364());
            columnWidths[cell.column()] = Math.max(columnWidths[cell.column()], cell.child().method_25368());
        }
        int[] rowTops = new int[rows];
        int[] columnLefts = new int[columns];
        for (int r = 1; r < rows; r++)
        {
            // Each top is the previous top plus that row's height plus spacing; e.g. heights 20
            // and 12 with spacing 4 put row 1 at 24 and row 2 at 40.
            rowTops[r] = rowTops[r - 1] + rowHeights[r - 1] + rowSpacing;
        }
        for (int c = 1; c < columns; c++)
        {
            columnLefts[c] = columnLefts[c - 1] + columnWidths[c - 1] + columnSpacing;
        }
        // The size ends at the last track's far edge, with no trailing spacing; an empty grid is 0
        // by 0.
        this.width = columns == 0 ? 0 : columnLefts[columns - 1] + columnWidths[columns - 1];
        this.height = rows == 0 ? 0 : rowTops[rows - 1] + rowHeights[rows - 1];
        for (Cell cell : cells)
        {
            class_8021 child = cell.child();
            class_7847.class_7848 alignment = cell.settings().method_46480();
            // Alignment 0 puts the child at the cell's start and 1 at its end; e.g. a 20-wide
            // child in a 50-wide column at 0.5 lands 15 pixels in.
            child.method_48229(align(x + columnLefts[cell.column()], columnWidths[cell.column()], child.method_25368(), alignment.field_40782),
                    align(y + rowTops[cell.row()], rowHeights[cell.row()], child.method_25364(), alignment.field_40783));
        }
    }
}
