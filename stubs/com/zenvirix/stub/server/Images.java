/*
 * Part of the app's server stand-in (see StubServer): the images it serves, each a plain square of
 * one colour named by its address (img/rrggbb.png); other names get a grey one.
 */
package com.zenvirix.stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class Images {

	static byte[] png(String name) throws IOException {
		Color color;
		try {
			color = new Color(Integer.parseInt(name, 16));
		} catch (NumberFormatException e) {
			color = Color.GRAY;
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
