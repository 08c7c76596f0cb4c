/*
 * Saves and restores the divider layout of a JXMultiSplitPane in three string forms, and can
 * spread a split's children out evenly. The XML form writes the whole model tree with XMLEncoder
 * and restores it as a new model. The relative form writes the root split's size, then x,y,w,h for
 * each visible leaf depth-first; on restore those bounds are scaled by the ratio of current to
 * saved size. The absolute UM form stores only the component sizes of the root split's own leaves.
 * Each serializer has a matching restorer, and both must list entries in the same order; each
 * restorer ends with revalidate.
 */
package com.evsatix.javax.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;
import org.jdesktop.swingx.MultiSplitLayout.Divider;
import org.jdesktop.swingx.MultiSplitLayout.Leaf;
import org.jdesktop.swingx.MultiSplitLayout.Node;
import org.jdesktop.swingx.MultiSplitLayout.Split;

/** HC (Helper-Class) for org.jdesktop.swingx.JXMultiSplitPane
 */
public class JXMultiSplitPane_HC
{
  /**
   * Receives only the exception caught by serializeStateRelative.
   */
  private static Logger logger = Logger.getLogger(JXMultiSplitPane_HC.class.getName());

  /** Restores mit UM "UniversalModel", UM = "MultiSplitLayout.Node-ELements: "(width,height)|(...)|...
   */
  public static boolean restoreStateAbsUM(JXMultiSplitPane multiSplitPane, String state)
  {

    // Reads width,height entries separated by |, giving entry i to the i-th leaf of the root split
    // only; nested splits are not visited. A null state returns false without touching the pane.
    // Any other state returns true, even if no entry could be parsed.
    if(state==null){ return false; }
    state = state.trim();

    // Floating dividers are switched on before sizes are set, so the layout works from the
    // components' preferred sizes rather than the model's stored bounds.
    multiSplitPane.getMultiSplitLayout().setFloatingDividers(true);

    String boundsA[] = state.split("\\|");

    Node model = multiSplitPane.getMultiSplitLayout().getModel();
    ArrayList<Node> dynamicSizeNodes = null;
    int widthSum = 0;
    int heightSum = 0;

    if(model instanceof Split)
    {
      Split split = (Split) model;

      List<Node> children = split.getChildren();
      int i = 0;
      for (Node node : children)
      {
        if (node instanceof Leaf){
        	Component c = multiSplitPane.getMultiSplitLayout().getComponentForNode(node);

          if (c == null) {
          } else {
            // If there are fewer entries than leaves, the remaining components keep their current
            // size.
            if(i >= boundsA.length){ continue; }
            Dimension dim = Component_HC.parseDimension(boundsA[i]);
            if (dim == null) {}
            else {
              // Leaves share the width of a row and the height of a column
              if(dim.width>=0 && split.isRowLayout()) widthSum  += dim.width;
              if(dim.height>=0 && !split.isRowLayout()) heightSum += dim.height;
              // An entry with a negative value, as serializeStateAbsoluteUM writes for the nodes
              // passed to it, marks a leaf whose size is filled in below from the space the fixed
              // leaves leave unused.
              if(dim.width<0||dim.height<0)
              {
                if(dynamicSizeNodes==null) dynamicSizeNodes = new ArrayList<Node>();
                dynamicSizeNodes.add(node);
              }
              c.setPreferredSize(dim);
              c.setSize(dim);
            }
          }
          i++;
        }
        else if (node instanceof Divider) {
          Divider d = (Divider) node;
          // Divider thickness along the split's axis counts as used space, so it is not handed to
          // the dynamic leaves.
          if(split.isRowLayout()) widthSum  += d.getBounds().width;
          else heightSum += d.getBounds().height;
        }
      }
    }
    
    if(dynamicSizeNodes!=null && dynamicSizeNodes.size()>0)
    {
      // Example in a row 1000 wide: fixed leaves of 300 and 200 plus a 5-pixel divider give
      // widthSum 505, so two dynamic leaves get (1000-505)/2 = 247 each; in a row heightSum stays
      // 0, so each also gets half the pane height.
      int restWidth  = multiSplitPane.getWidth()-widthSum;
      int restHeight = multiSplitPane.getHeight()-heightSum;
      restWidth  /= dynamicSizeNodes.size();
      restHeight /= dynamicSizeNodes.size();
      
      for(Node node:dynamicSizeNodes)
      {
        if(node instanceof Leaf){
        	Component comp = multiSplitPane.getMultiSplitLayout().getComponentForNode(node);
          comp.setPreferredSize(new Dimension(restWidth, restHeight));
          comp.setSize(comp.getPreferredSize());
        }
      }
    }

    multiSplitPane.revalidate();

    return true;
  }

  /* Restores state, if state created by serializeState()
   */
  public static boolean restoreState(JXMultiSplitPane multiSplitPane, String state)
  {
    // Delegates to the XML form, whose counterpart is serializeState.
    return restoreStateAbsoluteSwingX( multiSplitPane,  state);
  }

  /* Restores absolute with SwingX-features
   */
  public static boolean restoreStateAbsoluteSwingX(JXMultiSplitPane multiSplitPane, String state)
  {
    try
    {
      // The bytes use the platform default charset, which is also what
      // serializeStateAbsoluteSwingX uses when it turns its output into a string, so a state saved
      // and loaded on one platform matches. A null state, malformed XML or a decoded object that
      // is not a Node ends in the catch and returns false.
      try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new ByteArrayInputStream(state.getBytes())))) {
        Node model = (Node)decoder.readObject();

        multiSplitPane.setModel(model);

        // Floating dividers are switched off so the layout keeps the decoded node bounds instead
        // of recomputing them from preferred sizes.
        multiSplitPane.getMultiSplitLayout().setFloatingDividers(false);

        multiSplitPane.revalidate();

        return true;
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /* Restores state relative without SwingX-features
   */
  public static boolean restoreStateRelativeUM(JXMultiSplitPane multiSplitPane, String state)
  {
    try
    {
      // Expects the string from serializeStateRelative: the saved split size first, then one
      // x,y,w,h entry per visible leaf.
      multiSplitPane.getMultiSplitLayout().setFloatingDividers(true);

      Node model = multiSplitPane.getMultiSplitLayout().getModel();
      if(model instanceof Split)
      {
        Split split = (Split) model;

        Dimension splitSize = split.getBounds().getSize();

        JXMultiSplitPane_HC.DimensionDouble splitSizeOrig = parseDimension(state.split("\\|")[0]);

        // The int width is widened to double, so the ratio keeps its fraction: a split saved at
        // 800 wide and now 1000 wide gives 1.25. An unparseable first entry makes splitSizeOrig
        // null, and the resulting NullPointerException returns false.
        double resizeFactorX = splitSize.width/splitSizeOrig.width;
        double resizeFactorY = splitSize.height/splitSizeOrig.height;

        // Leaf entries start at index 1 because index 0 holds the saved size.
        _restoreStateRelativeUM(multiSplitPane,split, state, 1, resizeFactorX, resizeFactorY);
      }

      multiSplitPane.revalidate();
      // A root that is not a Split skips scaling but still gets revalidated and its preferred size
      // set to the root bounds.
      multiSplitPane.setPreferredSize(model.getBounds().getSize());
      return true;
    }
    catch(Exception e) {
      return false;
    }
  }

  public static DimensionDouble parseDimension(String dimensionAsString)
  {
    // Accepts width,height as decimal numbers. A missing second value or non-numeric text returns
    // null, and values after the second are ignored.
    if (dimensionAsString == null)
    {
      return null;
    }
    String dimA[] = dimensionAsString.split(",");
    DimensionDouble dim = new DimensionDouble();
    try{
      dim.width  = Double.valueOf(dimA[0]);
      dim.height = Double.valueOf(dimA[1]);
    }
    catch(Exception e){
      return null;
    }
    return dim;
  }

  public static int _restoreStateRelativeUM(JXMultiSplitPane multiSplitPane, Split split, String state, int leafCounter, double resizeFactorX, double resizeFactorY)
  {
    // Walks the split's children depth-first with a shared entry index. leafCounter is where this
    // split starts reading, and the returned value is where the parent continues, so nested splits
    // consume entries in the same order _serializeStateRelative wrote them.
    if(state==null){ return leafCounter; }
    state = state.trim();
    
    String boundsA[] = state.split("\\|");
    
    ArrayList<Node> dynamicSizeNodes = null;
    int widthSum = 0;
    int heightSum = 0;

      List<Node> children = split.getChildren();
      int i = leafCounter;
      for (Node node : children)
      {
        if (node instanceof Leaf){
          Leaf leafNode = (Leaf) node;
          
            Component c = multiSplitPane.getMultiSplitLayout().getComponentForNode(node);

            if (c == null) {
            } else {
              if(i >= boundsA.length){ continue; }
              // A dynamic entry -1,-1 has only two values, so parseBounds returns null; the leaf
              // keeps its bounds but still uses up its slot.
              BoundsDouble dim = parseBounds(boundsA[i]);
              if (dim == null) {}
              else if(dim.width<0 || dim.height<0) 
              {
                //dynamic-sized NODES not changes by load/save
              }
              else if(dim!=null)
              {
                // Casting truncates: a saved x of 10 with factor 1.25 becomes 12, and a width of
                // 400 becomes 500.
                int x = (int) (dim.x*resizeFactorX);
                int y = (int) (dim.y*resizeFactorY);
                int w = (int) (dim.width*resizeFactorX);
                int h = (int) (dim.height*resizeFactorY);
                if(leafNode.isVisible())
                {
                  leafNode.setBounds(new Rectangle(x, y, w, h));
                  Dimension absDim = new Dimension(w, h);
                  c.setPreferredSize(absDim);
                  c.setSize(absDim);
                }
              }
            }
            // serializeStateRelative leaves out hidden leaves, so they take no entry here either
            if(leafNode.isVisible()) i++;
        }
        else if (node instanceof Divider) {
          Divider d = (Divider) node;
          widthSum  += d.getBounds().width;
          heightSum += d.getBounds().height;
        }
        else if(node instanceof Split){
          Split splitNode = (Split) node;
          // The recursive call continues from i and returns the index after the nested split's
          // last visible leaf.
          i = _restoreStateRelativeUM(multiSplitPane,splitNode, state, i, resizeFactorX, resizeFactorY);
        }
      }

    return i;
  }

  public static BoundsDouble parseBounds(String dimensionAsString)
  {
    // Needs four comma-separated numbers x,y,width,height; fewer values or non-numeric text return
    // null.
    if (dimensionAsString == null)
    {
      return null;
    }
    String dimA[] = dimensionAsString.split(",");
    BoundsDouble dim = new BoundsDouble();
    try{
      dim.x      = Double.valueOf(dimA[0]);
      dim.y      = Double.valueOf(dimA[1]);
      dim.width  = Double.valueOf(dimA[2]);
      dim.height = Double.valueOf(dimA[3]);
    }
    catch(Exception e){
      return null;
    }
    return dim;
  }

  public static class BoundsDouble
  {
    public double x;
    public double y;
    public double width;
    public double height;
  }
  public static class DimensionDouble
  {
    public double width;
    public double height;

    @Override
    public String toString()
    {
      // Uses a slash, so this text is not the comma form that parseDimension reads.
      return width+"/"+height;
    }

  }

  /* Serialize state, various implementations
   */
  public static String serializeState(JXMultiSplitPane multiSplitPane){
    // The XML form is the default, matching restoreState.
    return serializeStateAbsoluteSwingX(multiSplitPane);
  }

  public static String serializeStateAbsoluteSwingX(JXMultiSplitPane multiSplitPane){
    Node model = multiSplitPane.getMultiSplitLayout().getModel();

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        XMLEncoder e = new XMLEncoder(new BufferedOutputStream(bout));
        e.writeObject(model);
        // Closing flushes the buffered stream and finishes the XML document; reading bout before
        // this would give incomplete output.
        e.close();
        String state = bout.toString();
        return state;
  }

  /**
   * Produces W,H|x,y,w,h|... where the first pair is the root split's size as doubles (for example
   * 800.0,600.0). Each later entry is a visible leaf's bounds in depth-first order, and nodes
   * passed in dynamicSizeNodesA are written as -1,-1. Returns null for a null pane and an empty
   * string when the root is not a Split.
   */
  public static String serializeStateRelative(JXMultiSplitPane multiSplitPane, Node... dynamicSizeNodesA)
  {
    String splitpaneSave = "";
    try{
      if(multiSplitPane==null) return null;
      Node model = multiSplitPane.getMultiSplitLayout().getModel();
      if(model instanceof Split)
      {
        Split split = (Split) model;
        double splitWidth  = split.getBounds().width;
        double splitHeight = split.getBounds().height;
        splitpaneSave += splitWidth+","+splitHeight;

        splitpaneSave += _serializeStateRelative(split, dynamicSizeNodesA);
      }

      // The size pair comes first, so the strip only acts when nothing precedes the leaf entries.
      // On an exception the warning is logged and the text built so far is returned.
      if(splitpaneSave!=null && splitpaneSave.startsWith("|")) splitpaneSave = splitpaneSave.substring(1);
    }
    catch(Exception e){
      logger.log(Level.WARNING, "", e);
    }
    return splitpaneSave;
  }

  private static String _serializeStateRelative(Split split, Node... dynamicSizeNodesA)
  {
    // Each leaf entry carries its own leading |, so the pieces join directly after the size pair.
    // Dividers add nothing and hidden leaves are skipped, which is why the restorer advances only
    // on visible leaves.
    String splitpaneSave = "";
    List<Node> dynamicSizeNodes = Arrays.asList(dynamicSizeNodesA);
    List<Node> children = split.getChildren();

    if(children==null) return splitpaneSave;

    for (Node node : children)
    {
      if(node instanceof Leaf) {
        Leaf leafNode = (Leaf) node;
        if(leafNode.isVisible())
        {
          if(dynamicSizeNodes!=null && dynamicSizeNodes.contains(node)) splitpaneSave += "|-1,-1";
          else splitpaneSave += String.format("|%d,%d,%d,%d", leafNode.getBounds().x,leafNode.getBounds().y,leafNode.getBounds().width,leafNode.getBounds().height);
        }
      }
      else if (node instanceof Divider) {
      }
      else if(node instanceof Split){
        Split splitNode = (Split) node; 
        splitpaneSave += _serializeStateRelative(splitNode, dynamicSizeNodesA);
        continue;
      }
    }
    return splitpaneSave;    
  }

  /**
   * Writes width,height of each component in the root split's leaves, in child order, for
   * restoreStateAbsUM. Nested splits and dividers are not written, leaves without a component get
   * no entry, and nodes in dynamicSizeNodesA are written as -1,-1. Returns null for a null pane or
   * a null child list, and an empty string for a non-Split root.
   */
  public static String serializeStateAbsoluteUM(JXMultiSplitPane multiSplitPane, Node... dynamicSizeNodesA)
  {
    List<Node> dynamicSizeNodes = Arrays.asList(dynamicSizeNodesA);
    if(multiSplitPane==null) return null;
    String splitpaneSave = "";
    Node model = multiSplitPane.getMultiSplitLayout().getModel();
    if(model instanceof Split)
    {
      Split split = (Split) model;

      List<Node> children = split.getChildren();

      if(children==null) return null;

      for (Node node : children)
      {
        if(node instanceof Leaf) {

        	Component c = multiSplitPane.getMultiSplitLayout().getComponentForNode(node);
          if(c==null){
            continue;
          }
          else{
            if(dynamicSizeNodes!=null && dynamicSizeNodes.contains(node)) splitpaneSave += "|-1,-1";
            else
            {
              Dimension dim = c.getSize();
              splitpaneSave += "|"+dim.width+","+dim.height;
            }
          }
        }
      }
    }
    // Each entry starts with |, so the first separator is removed.
    if(splitpaneSave!=null && splitpaneSave.startsWith("|")) splitpaneSave = splitpaneSave.substring(1);
    return splitpaneSave;
  }

  /**
   * Recomputes even bounds for the whole tree, puts the model back and switches floating dividers
   * off so the layout uses those bounds. A root that is not a Split throws ClassCastException and
   * returns false; revalidate runs in both cases.
   */
  public static boolean validateSplitpane(JXMultiSplitPane multiSplitPane) {
    boolean succ = false;
    try {
    	MultiSplitLayout.Node model = multiSplitPane.getMultiSplitLayout().getModel();
    	Split split = (Split) model;

      calcNewBounds(split);
      // apply änderungen
            multiSplitPane.setModel(model);
            multiSplitPane.getMultiSplitLayout().setFloatingDividers(false);
      succ = true;
    }
    catch(Exception exc)
    {
      succ = false;
    }
        multiSplitPane.revalidate();
  return succ;
  }

  /**
   * Gives each non-divider child an equal share of the split's main axis and the full extent of
   * the other axis. Children are placed one after another with the dividers between them, and
   * nested splits are handled by recursion. Divider thickness is read but never changed.
   */
  public static void calcNewBounds(Split split){

    List<Node> children = split.getChildren();
    
    boolean rowlayout = split.isRowLayout();
    int current_value_width  = 0;
    int current_value_height = 0;
    int elementCounter  = 0;
    int dividerWidth_total  = 0;
    int dividerHeight_total = 0;
    for(Node child : children){
    	// A vertical divider takes up width and any other divider takes up height; leaves and
    	// nested splits count as elements.
    	if(child instanceof Divider){
    		Divider divider = (Divider)child;
    		if(divider.isVertical())
    			dividerWidth_total  += divider.getBounds().getWidth();
    		else
    			dividerHeight_total += divider.getBounds().getHeight();
      }else{
      	elementCounter++;
      }
    	// The sums include dividers, so they can be compared with the split's own size to see
    	// whether the children already fill it.
    	current_value_width  += child.getBounds().width;
      current_value_height += child.getBounds().height;
    }

    int target_value_width  = split.getBounds().width;
    int target_value_height = split.getBounds().height;
    //prüfe of nötig
    if(target_value_width  == current_value_width && rowlayout) return;
    if(target_value_height == current_value_height && ! rowlayout) return;

    if(elementCounter == 0) return;

    // A row shares out its width and gives each child its height, a column the other way round
    int firstElementValue_width  = rowlayout ? (target_value_width - dividerWidth_total ) / elementCounter : target_value_width;
    // Example: a row 1005 wide with one 5-pixel vertical divider and two leaves gives each leaf
    // (1005-5)/2 = 500. At 1006 wide, integer division still gives 500, and the spare pixel stays
    // unused at the end.
    int firstElementValue_height = rowlayout ? target_value_height : (target_value_height - dividerHeight_total) / elementCounter;
    // Children are placed from the split's own corner: side by side in a row, one below the
    // other in a column
    int origin_x = split.getBounds().x;
    int origin_y = split.getBounds().y;
    int step_x = rowlayout ? firstElementValue_width : 0;
    int step_y = rowlayout ? 0 : firstElementValue_height;

    int i = 0;
    int divider_counter = 0;
    int dividerWidth = 0;
    int dividerHeight = 0;
    for(Node child:children){
    	Rectangle bounds_old = child.getBounds();
    	if(child instanceof Leaf){
    		bounds_old.width  = firstElementValue_width;
    		bounds_old.height = firstElementValue_height;
    		// The position is the origin plus i shares plus the dividers passed so far; in the
    		// example the first leaf sits at offset 0, the divider at 500 and the second leaf at
    		// 505.
    		bounds_old.x = origin_x + i*step_x + dividerWidth;
       	bounds_old.y = origin_y + i*step_y + dividerHeight;
       	i++;
      }
    	else if(child instanceof Divider){
       	// A divider is placed at the end of the previous child, then adds its thickness to the
       	// running offset.
       	bounds_old.x = origin_x + i*step_x + dividerWidth;
        bounds_old.y = origin_y + i*step_y + dividerHeight;
        Divider divider = (Divider)child;
        if(divider.isVertical())
      		dividerWidth  += divider.getBounds().getWidth();
        else dividerHeight += divider.getBounds().getHeight();
      	divider_counter++;
      }
    	else if(child instanceof Split){
    		bounds_old.width  = firstElementValue_width;
    		bounds_old.height = firstElementValue_height;
    		bounds_old.x = origin_x + i*step_x + dividerWidth;
       	bounds_old.y = origin_y + i*step_y + dividerHeight;
       	i++;
       	// The nested split gets its new bounds before its children are computed from them
       	child.setBounds(bounds_old);
       	
       	Split split1 = (Split)child;
       	calcNewBounds(split1);
    	}
    	child.setBounds(bounds_old);
		}
	}


}
