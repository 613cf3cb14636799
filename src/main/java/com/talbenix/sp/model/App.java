/*
 * Bean for the app part of the index answer: a skin string and two banners, each of which has an
 * image address and a link address.
 */
package com.talbenix.sp.model;

/**
 * The app's skin and its two banners.
 */
public class App {

	private String skin;
	private Banner banner_1;
	private Banner banner_2;

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public Banner getBanner_1() {
		return banner_1;
	}

	public void setBanner_1(Banner banner_1) {
		this.banner_1 = banner_1;
	}

	public Banner getBanner_2() {
		return banner_2;
	}

	public void setBanner_2(Banner banner_2) {
		this.banner_2 = banner_2;
	}

	/**
	 * Both banner fields use this one type; a banner the answer leaves out stays null.
	 */
	public static class Banner {
		private String img;
		private String url;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
