/*
 * Scales all views first, then overwrites the placement of four named views. Those views must be
 * in the map under lowercase keys, or the lookup returns null and the call throws.
 */
package lorlazo.cardapio.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_table
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) 
	{
 		LayoutBuilder.setScaleRate(0.3d); 
		LayoutBuilder.scaleAll(views); 
		
		//put pn_camera in place of everything
		views.get("pn_camera").vw.setLeft((int)(0d));
		// The expression 100d*width/100 equals the full width, so the panel fills the parent.
		views.get("pn_camera").vw.setWidth((int)((100d*width/100) - (0d)));
		views.get("pn_camera").vw.setTop((int)(0d));
		views.get("pn_camera").vw.setHeight((int)((100d*height/100) - (0d)));
		
		//put pnlPreview in place of everything
		views.get("pnlpreview").vw.setLeft((int)(0d));
		views.get("pnlpreview").vw.setWidth((int)((100d*width/100) - (0d)));
		views.get("pnlpreview").vw.setTop((int)(0d));
		views.get("pnlpreview").vw.setHeight((int)((100d*height/100) - (0d)));
		
		// With scale 2 and width 720, the left edge is 40 and the width is 640. Top and height
		// keep their scaled values.
		views.get("lblresult").vw.setLeft((int)(20d*scale));
		views.get("lblresult").vw.setWidth((int)((100d*width/100) - (20d*scale) - (20d*scale)));
		
		views.get("btnstartstop").vw.setLeft((int)(20d*scale));
		views.get("btnstartstop").vw.setWidth((int)((100d*width/100) - (20d*scale) - (20d*scale)));
		
	} 
}
