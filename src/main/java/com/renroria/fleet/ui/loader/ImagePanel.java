/*
 * Fills the whole panel by repeating one icon in a grid from the top-left corner; the preferred
 * size is one tile.
 */
package com.renroria.fleet.ui.loader;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImagePanel extends JPanel

{
	private ImageIcon image;
	
	public ImagePanel(ImageIcon image)
	{
		this.image = image;
		setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
	}
	
	public void paintComponent(Graphics g)
	{
		Dimension dim = getSize();
		
		// Only an opaque panel paints its background first, so a transparent one lets its parent
		// show through the clear pixels of the icon.
		if(isOpaque())
		{
			super.paintComponent(g);
		}
		
		for(int y = 0; y < dim.height; y += image.getIconHeight())
		{
			for(int x = 0; x < dim.width; x += image.getIconWidth())
			{
				image.paintIcon(this, g, x, y);
			}
		}
	}
}
