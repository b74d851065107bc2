/*
 * Bundles the pre-live choices into one mutable holder. It keeps references to the given
 * BeautyParas and FilterBean rather than building its own, so changes made to those objects
 * elsewhere show through here.
 */
package com.privezo.livelib.bean;

/**
 * What the anchor chose before going live: camera (0 front, 1 back), beauty and filter.
 */
public class LiveParas {
	private BeautyParas beautyParas;
	private int cameraSwitch;
	private FilterBean filterBean;

	/**
	 * Takes the camera value first, then beauty, then filter. A null beauty or filter is stored as
	 * given.
	 */
	public LiveParas(int cameraSwitch, BeautyParas beautyParas, FilterBean filterBean) {
		this.cameraSwitch = cameraSwitch;
		this.beautyParas = beautyParas;
		this.filterBean = filterBean;
	}

	public BeautyParas getBeautyParas() {
		return beautyParas;
	}

	public void setBeautyParas(BeautyParas beautyParas) {
		this.beautyParas = beautyParas;
	}

	public int getCameraSwitch() {
		return cameraSwitch;
	}

	public void setCameraSwitch(int cameraSwitch) {
		this.cameraSwitch = cameraSwitch;
	}

	public FilterBean getFilterBean() {
		return filterBean;
	}

	public void setFilterBean(FilterBean filterBean) {
		this.filterBean = filterBean;
	}
}
