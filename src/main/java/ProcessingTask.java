/*
 * Runs as a Cytoscape task that turns the current network view into a signed, directed JUNG graph,
 * counts its three-node motifs with CountTerns and shows the results in a tabbed dialog.
 * analyzeNetwork reads node names and an edge sign column and builds the graph. It then splits the
 * tab-separated text that CountTerns returns into rows, which feed the bar charts, the profile
 * chart and the data tables. The profile chart methods compute z-scores and their normalized
 * values and append them to the zscores and sps string fields. analyzeNetwork later adds those
 * fields as extra table rows, so they hold data only after a profile chart has been built.
 */
import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.DefaultCategoryDataset;

public class ProcessingTask extends AbstractTask{

    // the algorithm settings
    public ParametersTask settings;
    public CyApplicationManager manager;
    private CyAppAdapter adapter;
    /**
     * Tab-separated raw z-scores appended by the profile chart methods; analyzeNetwork shows the
     * text as the z-scores row of the data table, and each further profile call appends more
     * values.
     */
    private String zscores="";
    /**
     * Tab-separated normalized profile values appended by the profile chart methods;
     * analyzeNetwork shows them as the SPi row of the data table.
     */
    private String sps="";

    NumberFormat formatter;

    public ProcessingTask(ParametersTask settings, CyApplicationManager manager, CyAppAdapter adapter) {
        this.settings = settings;
        this.manager = manager;
        this.adapter = adapter;
        this.formatter = new DecimalFormat("#0.0000");
    }

    @Override
    public void run(TaskMonitor tm) throws IOException {
        analyzeNetwork(tm);
    }

    /**
     * Builds the graph, runs the motif count with settings.iterations, then creates the charts and
     * tables in a fixed order, because the profile chart must fill zscores and sps before those
     * rows are added.
     */
    private void analyzeNetwork(TaskMonitor tm) {
        DirectedSparseGraph<String, MyLink> grafo = new DirectedSparseGraph<String, MyLink>();
       
        //retrieve the active network
        CyNetworkView networkView = manager.getCurrentNetworkView();
        CyNetwork network = networkView.getModel();
        
        // get edges, nodes, and the table which contains attributes
        List<CyEdge> edges = network.getEdgeList();
        CyTable table = network.getDefaultEdgeTable() ; 
        CyTable tableNodes = network.getDefaultNodeTable() ; 
        
       
        tm.setTitle("Analyzing...");
        tm.setProgress(0.5);
        
        // build the graph
        for(CyEdge edge : edges) {
            // Each lookup takes the first row matching the SUID, so every node and edge must have
            // a row in its default table. The trimmed shared name is the vertex key, so nodes with
            // equal names become one vertex.
            String sourceName = (tableNodes.getMatchingRows("SUID", edge.getSource().getSUID()).iterator().next())
                                .get("shared name", String.class).trim();
            String targetName = (tableNodes.getMatchingRows("SUID", edge.getTarget().getSUID()).iterator().next())
                                .get("shared name", String.class).trim();
            Long id =  edge.getSUID();
            CyRow edgeRow = table.getMatchingRows("SUID", id).iterator().next();
            Map<String, Object> values = edgeRow.getAllValues(); 
            // The sign comes from the edge column named by settings.effect, trimmed, so the column
            // name must match exactly.
            Object signTmp =  values.get(settings.effect.trim());  
            String sign = "";
            // Only String, Double, Integer and Boolean values are turned into text; any other
            // type, or no value, leaves sign as the empty string.
            if(signTmp instanceof String) {
                sign = (String) signTmp;
            }
            if(signTmp instanceof Double) {
                sign = signTmp+"";
            }
            if(signTmp instanceof Integer) {
                sign = signTmp+"";
            }
            if(signTmp instanceof Boolean) {
                sign = signTmp+"";
            }
            // Edges whose two ends carry the same name are skipped, so the graph has no
            // self-loops.
            if( ! sourceName.equals(targetName) ) {
		Short effect = 0;
		// Both tests ignore case and match substrings. The negative test runs second, so it wins
		// when both match: with positive "act" and negative "inact", the value "inactivation"
		// contains both and ends as -1.
		if(sign.toLowerCase().contains(settings.positive.trim().toLowerCase())) effect = 1;
		if(sign.toLowerCase().contains(settings.negative.trim().toLowerCase())) effect = -1;
				
			//edges cannot be both positive and negative for these functions, in that case we set the edge to neutral
			if(grafo.findEdge(sourceName, targetName) != null) {
                            MyLink tmpEdge = grafo.findEdge(sourceName, targetName);
                            // A repeated edge between the same ordered pair whose effect is the
                            // exact negation of the stored sign replaces it with a neutral link.
                            // For example, a stored 1 and a new -1 give -1 == -1, so the old link
                            // is removed and a 0 link is added. A stored 0 with a new 0 also
                            // matches and is replaced by a fresh 0 link.
                            if(effect == -tmpEdge.getSign()) {
                                    grafo.removeEdge(tmpEdge);
                                    effect=0;
				}
			}
			// addEdge creates missing vertices, so only nodes on a kept edge enter the graph.
			grafo.addEdge(new MyLink(effect), sourceName, targetName, EdgeType.DIRECTED);
		}
        }
        
        // Prints vertex and edge counts to standard output.
        System.out.println(grafo.getVertexCount() + " " + grafo.getEdgeCount());
        tm.setTitle("Counting motifs in network");
        tm.setProgress(0.25);
        
        
        
        
        //count terns
	CountTerns ct=new CountTerns();
	// The result is tab-separated text. Row 0 holds the column labels, with the row name first.
	// Row 1 holds the counts, and the profile methods read rows 3 and 4 as each motif's random
	// value and standard deviation.
	String result=ct.countTerns(grafo,settings.iterations,tm);

	String[] rows = result.split("\n");
	String [] orderedKeys= rows[0].split("\t");

	//prepare a model for the data results
	DefaultTableModel tableModel = new DefaultTableModel();
	for(String columnName : orderedKeys) {
            tableModel.addColumn(columnName);
        }

	//add rows to the result table (skipping row 2)
	for (int i = 1; i < rows.length; i++) {
            // Row 2 is left out of the data table, though the charts still receive the full rows
            // array.
            if(i==2) continue;
            tableModel.addRow(rows[i].split("\t"));
	}
        
        tm.setTitle("Calculating frequencies");
        tm.setProgress(0.90);
		
        //show results
        JDialog dialog = new JDialog();
        // The network's NAME value titles the dialog and serves as the series key in every chart.
        String networkName = (network.getRow(network)).get(CyNetwork.NAME, String.class);
        dialog.setTitle(networkName);
        dialog.setLayout(new BorderLayout() );
        JTabbedPane jTabbedPane1 = new JTabbedPane();
        //bar charts panels
        ChartPanel chartPanel = createChart(rows, 1, networkName, "Closed Triplets") ;
        jTabbedPane1.add("Closed Triplets", chartPanel);
        ChartPanel chartPanel2 = createChart(rows, 2, networkName, "Linear Triplets") ;
        jTabbedPane1.add("Linear Triplets", chartPanel2);
        tm.setTitle("Calculating profiles");
        tm.setProgress(0.95);
        
        // Must run before the z-scores and SPi rows are added below, since it fills those two
        // fields.
        ChartPanel chartPanel5 = createChartSingleProfile(rows, networkName, "Triplets Profile ("+settings.iterations+")") ;
        jTabbedPane1.add("Triplets Profile ", chartPanel5);
       
        //add the data result table
        tableModel.addRow(("z-scores"+"\t"+zscores).split("\t"));
        tableModel.addRow(("SPi"+"\t"+sps).split("\t"));
        JTable t = new JTable(tableModel);
        resizeColumnWidth(t);
        t.setSize(t.getWidth(), 200);
        // With auto-resize off, the preferred widths from resizeColumnWidth set the column sizes,
        // and the scroll pane scrolls sideways when the columns are wider than the dialog.
        t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
        JScrollPane jp=new JScrollPane();  			
        jp.setViewportView( t );
        jTabbedPane1.addTab("Data", jp);
        
        
        //each single motif
        String[] motifsTable =  ct.getMotifsTable().split("\n");
        String [] orderedKeys1= motifsTable[0].split("\t");
	DefaultTableModel tableModel1 = new DefaultTableModel();
	for(String columnName : orderedKeys1) {
            tableModel1.addColumn(columnName);
        }
	for (int i = 1; i < motifsTable.length; i++) {
            tableModel1.addRow(motifsTable[i].split("\t"));
	}
        JTable t1 = new JTable(tableModel1);
        resizeColumnWidth(t1);
        t1.setSize(t1.getWidth(), 200);
        t1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
        JScrollPane jp1=new JScrollPane();  			
        jp1.setViewportView( t1 );
        jTabbedPane1.addTab("Motifs Table", jp1);
        
        
        
        dialog.add(jTabbedPane1,BorderLayout.CENTER);

        
        AboutPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();

        // Ten rows of one centered label each; the labels with empty text act as spacers around
        // the title and credit lines.
        AboutPanel.setLayout(new GridLayout(10, 1));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("");
        AboutPanel.add(jLabel1);

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("");
        AboutPanel.add(jLabel2);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("");
        AboutPanel.add(jLabel3);

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Network Triplets Counter");
        AboutPanel.add(jLabel4);

        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("");
        AboutPanel.add(jLabel5);

        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("developed by Example Author");
        AboutPanel.add(jLabel6);

        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("author@mail.example");
        AboutPanel.add(jLabel7);

        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("");
        AboutPanel.add(jLabel8);

        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setText("");
        AboutPanel.add(jLabel9);

        jLabel10.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel10.setText("");
        AboutPanel.add(jLabel10);

        jTabbedPane1.addTab("About", AboutPanel);
        
        
        
        dialog.add(jTabbedPane1,BorderLayout.CENTER);

        
        //final
        tm.setTitle("Done");
        tm.setProgress(1.00);
        dialog.setSize(800, 300);
        ct=null;
        System.gc();
		
        // A JDialog built with no owner is modeless, so this call returns at once and the task
        // finishes with the dialog still open.
        dialog.setVisible(true);
    }

    /**
     * Create a chart panel from the given array of strings
     * @param data
     * @param type (1=loops 2=linear)
     * @param name
     * @param title
     * @return 
     */
    private ChartPanel createChart(String[] data, int type, String name, String title) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        String[] labels = data[0].split("\t");
        double totalLoops=0;
        double totalLinear=0;
        
        
        // calculate totals for both groups
        String[] row=data[1].split("\t");
        // Labels starting with F, in any case, form the closed family and all others the linear
        // family. Only row 1, the counts, is summed.
        for (int j = 1; j < row.length; j++) {
            String label = labels[j];
            if (label.toUpperCase().startsWith("F")) {
                totalLoops += Double.parseDouble(row[j]);
            }else{
                totalLinear += Double.parseDouble(row[j]);
            }
        }
        // calculate series
        row=data[1].split("\t");
        // Each bar is its count divided by its family total, so a family's bars sum to 1; for
        // example, F-labelled counts 2 and 6 give 0.25 and 0.75.
        for (int j = 1; j < row.length; j++) {
           String label = labels[j];
            if (label.toUpperCase().startsWith("F") && type==1) {
                double value=(Double.parseDouble(row[j]) / totalLoops);
                dataset.addValue(value,name, labels[j]);
            }
            if (!(label.toUpperCase().startsWith("F")) && type==2) {
                double value = (Double.parseDouble(row[j]) / totalLinear);
                dataset.addValue(value,name, labels[j]);
            }
        }

        
        // Plot
        JFreeChart barChart = ChartFactory.createBarChart(title, "Motifs","Fraction", dataset, PlotOrientation.VERTICAL,false, true, false);
        // A standard painter with no gradient transformer draws flat blue bars.
        final BarRenderer renderer = new BarRenderer();
        renderer.setSeriesPaint(0, Color.BLUE);
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setGradientPaintTransformer(null) ;
       
        // set value range and renderer
        CategoryPlot plot = barChart.getCategoryPlot();
       
        ValueAxis rangeAxis = plot.getRangeAxis();
        // The axis is fixed at 0 to 1 to match the fraction scale.
        rangeAxis.setRange(0.0, 1);

        plot.setRenderer(renderer);
        
        ChartPanel chartPanel = new ChartPanel(barChart);  
        chartPanel.setPreferredSize(new Dimension(600, 250));
        chartPanel.setVerticalAxisTrace(true);
        
        
        return chartPanel;
    }
    
     /**
     * 
     * @param data
     * @param type (1=loops 2=linear)
     * @param name
     * @param title
     * @return 
     */
    private ChartPanel createChartProfile(String[] data, int type, String name, String title) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        String[] labels = data[0].split("\t");
        // Index 0 is unused; indices from 1 line up with the value columns after the row name.
        double zScores[]=new double[23];

        String[] row=data[1].split("\t");
        // read random
        String[] random=data[3].split("\t");
        // read sd
        String[] sd=data[4].split("\t");
        for (int j = 1; j < row.length; j++) {
           // Z-score = (count - random) / sd; for example, count 10, random 6 and sd 2 give 2. A
           // zero sd yields Infinity or NaN, which is replaced by 0.
           zScores[j]=(Double.parseDouble(row[j])-Double.parseDouble(random[j]))/(Double.parseDouble(sd[j]));
            if(Double.isInfinite(zScores[j]))zScores[j]=0;
            if(Double.isNaN(zScores[j]))zScores[j]=0;
            String label = labels[j];
            if (label.toUpperCase().startsWith("F") && type==1) {
                // Only z-scores of the chosen family are appended to zscores, in column order.
                zscores= zscores+zScores[j]+"\t";
            }
            if (!(label.toUpperCase().startsWith("F")) && type==2) {
               zscores= zscores+zScores[j]+"\t";
            }
        }
        
        // calculate series
        double den=0;
        for (int j = 1; j < zScores.length; j++) {
            String label = labels[j];
            
            // Sums the squares of the chosen family's z-scores; the square root below is the
            // Euclidean norm used to scale them.
            if (label.toUpperCase().startsWith("F") && type==1) {
                den +=Math.pow(zScores[j], 2);
            }
            if (!(label.toUpperCase().startsWith("F")) && type==2) {
                den +=Math.pow(zScores[j], 2);
            } 
        }
        den = Math.sqrt(den);
        
        // calculate series
        for (int j = 1; j < zScores.length; j++) {
           // After division, the selected family's vector has unit length, so each value lies in
           // -1..1, matching the axis range. For example, z-scores 3 and 4 give 0.6 and 0.8. A zero
           // norm leaves every value as it is.
           if(den!=0)zScores[j]=zScores[j] /den;
        }
        
        // calculate series
        for (int j = 1; j < zScores.length; j++) {
            String label = labels[j];
            // Only the chosen family is plotted and appended to sps, after scaling.
            if (label.toUpperCase().startsWith("F") && type==1) {
                dataset.addValue(zScores[j],name, labels[j]);
                sps = sps+zScores[j]+"\t";
            }
            if (!(label.toUpperCase().startsWith("F")) && type==2) {
                dataset.addValue(zScores[j],name, labels[j]);
                sps = sps+zScores[j]+"\t";
            }
        }
        
        // Plot
        JFreeChart lineChart = ChartFactory.createLineChart(title, "Motifs","Z-Score", dataset, PlotOrientation.VERTICAL,false, true, false);
        final LineAndShapeRenderer renderer = new LineAndShapeRenderer();
        renderer.setSeriesPaint(0, Color.RED);
        renderer.setSeriesStroke(0, new BasicStroke(4.0f));
       
        // set value range and renderer
        CategoryPlot plot = lineChart.getCategoryPlot();
       
        ValueAxis rangeAxis = plot.getRangeAxis();
        // The axis spans -1 to 1, the range of a unit-length vector's components.
        rangeAxis.setRange(-1, 1);

        plot.setRenderer(renderer);
        
        ChartPanel chartPanel = new ChartPanel(lineChart);  
        chartPanel.setPreferredSize(new Dimension(600, 250));
        chartPanel.setVerticalAxisTrace(true);
        
        
        return chartPanel;
    }
    
     /**
     * Profile over all motifs, without splitting them by family.
     * 
     * @param data
     * @param name
     * @param title
     * @return 
     */
    private ChartPanel createChartSingleProfile(String[] data, String name, String title) {
       
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        String[] labels = data[0].split("\t");
        double zScores[]=new double[23];

        String[] row=data[1].split("\t");
        // read random
        String[] random=data[3].split("\t");
        // read sd
        String[] sd=data[4].split("\t");
        // Same z-score rule as the per-family profile, but every column's value is appended to
        // zscores regardless of label.
        for (int j = 1; j < row.length; j++) {
           zScores[j]=(Double.parseDouble(row[j])-Double.parseDouble(random[j]))/(Double.parseDouble(sd[j]));
            if(Double.isInfinite(zScores[j]))zScores[j]=0;
            if(Double.isNaN(zScores[j]))zScores[j]=0;
            
               zscores= zscores+zScores[j]+"\t";
            
        }
        
        // calculate series
        double den=0;
        // The norm spans all motifs, so both families share one unit-length vector.
        for (int j = 1; j < zScores.length; j++) {
            
            // ignore type for motif family display
            den +=Math.pow(zScores[j], 2);
             
        }
        den = Math.sqrt(den);
        
        // calculate series
        for (int j = 1; j < zScores.length; j++) {
           // For example, z-scores 1, 2 and 2 have norm 3 and become 1/3, 2/3 and 2/3; with a zero
           // norm, the values stay unchanged.
           if(den!=0)zScores[j]=zScores[j] /den;
        }
        
        // calculate series
        for (int j = 1; j < zScores.length; j++) {
           // Each motif is one category of the single red series, and the same scaled value is
           // appended to sps.
           dataset.addValue(zScores[j],name, labels[j]);
           sps = sps+zScores[j]+"\t";
            
        }
        
        // Plot
        JFreeChart lineChart = ChartFactory.createLineChart(title, "Motifs","Z-Score", dataset, PlotOrientation.VERTICAL,false, true, false);
        final LineAndShapeRenderer renderer = new LineAndShapeRenderer();
        renderer.setSeriesPaint(0, Color.RED);
        renderer.setSeriesStroke(0, new BasicStroke(4.0f));
       
        // set value range and renderer
        CategoryPlot plot = lineChart.getCategoryPlot();
       
        ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setRange(-1, 1);

        plot.setRenderer(renderer);
        
        ChartPanel chartPanel = new ChartPanel(lineChart);  
        chartPanel.setPreferredSize(new Dimension(600, 250));
        chartPanel.setVerticalAxisTrace(true);
        
        
        return chartPanel;
    }
    
    /**
     * Sets each column's preferred width from the widest rendered cell in that column. Header text
     * is not measured, and a table with no rows keeps the 15-pixel minimum.
     */
    public void resizeColumnWidth(JTable table)
    {
        TableColumnModel columnModel = table.getColumnModel();
        for (int column = 0; column < table.getColumnCount(); column++)
        {
            int width = 15; // Min width
            for (int row = 0; row < table.getRowCount(); row++)
            {
                TableCellRenderer renderer = table.getCellRenderer(row, column);
                Component comp = table.prepareRenderer(renderer, row, column);
                // The one-pixel padding keeps rendered text from touching the cell border.
                width = Math.max(comp.getPreferredSize().width +1 , width);
            }
            // The cap at 300 pixels stops a single long value from widening its column past that.
            if(width > 300){
                width = 300;
            }
            columnModel.getColumn(column).setPreferredWidth(width);
        }
    }

    /**
     * About-tab components, created anew on every analyzeNetwork call.
     */
    private JPanel AboutPanel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    
}
