/*
 * Holds one grid entry: a section number, a category title, validity start and end strings, and
 * picture and PDF URL strings. Each is read and written through plain getters and setters with no
 * checks. All fields except section are package-private, so code in this package can also set them
 * directly.
 */
package com.sybelia.ACICO.stickygridheaders;

public class GridItem {

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	private int section;
	String cateTypeTitle;
	String validFrom;
	
	public String getCateTypeTitle() {
		return cateTypeTitle;
	}

	public void setCateTypeTitle(String cateTypeTitle) {
		this.cateTypeTitle = cateTypeTitle;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	public String getCataLogPicUrl() {
		return cataLogPicUrl;
	}

	public void setCataLogPicUrl(String cataLogPicUrl) {
		this.cataLogPicUrl = cataLogPicUrl;
	}

	public String getCataLogPdfUrl() {
		return cataLogPdfUrl;
	}

	public void setCataLogPdfUrl(String cataLogPdfUrl) {
		this.cataLogPdfUrl = cataLogPdfUrl;
	}

	String validTo;
	String cataLogPicUrl;
	String cataLogPdfUrl;
}
