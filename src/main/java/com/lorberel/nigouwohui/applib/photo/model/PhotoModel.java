/*
 * A serializable photo entry that holds a file path and a selection flag. Equality and hash code
 * use only originalPath, so two models for the same file are equal whatever their checked state,
 * and two null paths are equal.
 */
package com.lorberel.nigouwohui.applib.photo.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String originalPath;
	
	private boolean isChecked;

	public PhotoModel() {

	}

	public PhotoModel(String originalPath) {
		super();
		this.originalPath = originalPath;
	}
	
	public PhotoModel(String originalPath,boolean isChecked) {
		super();
		this.originalPath = originalPath;
		this.isChecked = isChecked;
	}

	/**
	 * Any two models with equal paths match, so collection lookups treat a checked and an
	 * unchecked copy as the same entry.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}else if(obj == null){
			return false;
		}else if(!(obj instanceof PhotoModel)){
			return false;
		}else{
			PhotoModel m = (PhotoModel) obj;
			if(originalPath == null){
				if(m.originalPath != null){
					return false;
				}
			}else if(!originalPath.equals(m.originalPath)){
				return false;
			}
			return true;
		}
	}

	public String getOriginalPath() {
		return originalPath;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null path gives 31 * 1 + 0 = 31; otherwise it is 31 plus the path's hash, overflow
		// wrapping.
		result = prime * result + ((originalPath == null) ? 0 : originalPath.hashCode());
		return result;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		// Prints every change to standard output.
		System.out.println("checked " + isChecked + " for " + originalPath);
		this.isChecked = isChecked;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

}
