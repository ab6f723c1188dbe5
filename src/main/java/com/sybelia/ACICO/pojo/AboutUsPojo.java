/*
 * Holds the about-us texts and two image URLs as plain strings with no checks. Every field starts
 * as "", so a getter returns an empty string rather than null until a setter stores another value.
 */
package com.sybelia.ACICO.pojo;

/**
 * The about us content from the server: texts and the URLs of its logo and image. Filled by AboutUsDataParser.
 */
public class AboutUsPojo {

	private String description = "";
	/**
	 * imageUrl and logoUrl are kept as given; nothing here parses or checks them.
	 */
	private String imageUrl = "";
	private String logoUrl = "";
	private String subTitle = "";
	private String title = "";

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
