/*
 * Holds the settings for one image scaling or watermarking job as a plain mutable bean: source
 * path, destination or watermark path, scale factor, watermark position, opacity, JPEG quality,
 * and font, text and colour for text watermarks. Nothing is computed or checked here. Every getter
 * returns exactly what its setter last stored, and each field keeps its Java default (null, 0 or
 * 0.0f) until it is set.
 */
package com.ds.unil.imagehandler;

import java.awt.Color;

/**
 * 图片处理参数：缩放与水印所需的文件路径及参数
 */
public class ImageHandlerEntity {
	// 源文件路径
	private String sourceFilePath;
	// 缩放时为目标文件；加水印时为水印图片，空串为文字水印
	private String destinationFilePath;
	// 缩放比例
	private float ins;
	// 水印X坐标，-1000为放不下
	private float x;
	// 水印Y坐标，-1000为放不下
	private float y;
	// 水印透明度 0..1
	private float tansparants;
	// JPEG质量
	private float qualNum;
	// 水印字体
	private String fontType;
	// 水印字号
	private int fontsize;
	// 水印文字
	private String markContent;
	// 水印文字颜色
	private Color markContentColor;

	public String getSourceFilePath() {
		return sourceFilePath;
	}

	public void setSourceFilePath(String sourceFilePath) {
		this.sourceFilePath = sourceFilePath;
	}

	public String getDestinationFilePath() {
		return destinationFilePath;
	}

	public void setDestinationFilePath(String destinationFilePath) {
		this.destinationFilePath = destinationFilePath;
	}

	/**
	 * Returns the factor as stored; it is not checked to be positive.
	 */
	public float getIns() {
		return ins;
	}

	public void setIns(float ins) {
		this.ins = ins;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Returns the opacity as stored; the 0..1 range in the field comment is not enforced here.
	 */
	public float getTansparants() {
		return tansparants;
	}

	public void setTansparants(float tansparants) {
		this.tansparants = tansparants;
	}

	public float getQualNum() {
		return qualNum;
	}

	public void setQualNum(float qualNum) {
		this.qualNum = qualNum;
	}

	public String getFontType() {
		return fontType;
	}

	public void setFontType(String fontType) {
		this.fontType = fontType;
	}

	public int getFontsize() {
		return fontsize;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	public String getMarkContent() {
		return markContent;
	}

	public void setMarkContent(String markContent) {
		this.markContent = markContent;
	}

	public Color getMarkContentColor() {
		return markContentColor;
	}

	public void setMarkContentColor(Color markContentColor) {
		this.markContentColor = markContentColor;
	}
}
