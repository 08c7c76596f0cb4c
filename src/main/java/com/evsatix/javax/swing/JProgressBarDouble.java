package com.evsatix.javax.swing;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

public class JProgressBarDouble extends JProgressBar {
	
	
	/**
	 * constructor
	 */
	public JProgressBarDouble() {
		super();
	}

	
	/**
	 * constructor
	 */
	public JProgressBarDouble(BoundedRangeModel newModel) {
		super(newModel);
	}

	/**
	 * Kommaverschiebung nach links
	 */
	protected int scaleOffset = 10;
	
	/**
	 * constructor
	 */
	public JProgressBarDouble(int orient, int scale) {
		super(orient);
		setScale(scale);
	}

	/**
	 * Umrechenfaktor einstellen
	 * @param scale
	 */
	public void setScale(int scale) {
		// Scale 2 gives 100. Above 9 the power exceeds the int range and the cast clamps it to
		// Integer.MAX_VALUE.
		scaleOffset = (int) Math.pow(10, scale);
	}
	
	/**
	 * constructor
	 */
	public JProgressBarDouble(int min, int max, int scale) {
		// super gets min and max unscaled; setScale only changes how later values are converted.
		super(min, max);
		setScale(scale);
	}

	/**
	 * constructor
	 */
	public JProgressBarDouble(int orient, int min, int max, int scale) {
		super(orient, min, max);
		setScale(scale);
	}

	
	/**
	 * Gibt den aktuellen Fortschritt als Anteil (0.0 bis 1.0) zurueck.
	 */
	public double getPercentComplete(){
		return super.getPercentComplete();
	}	

	/**
	 * Ausgabe der Range 
	 */
	public int getRange() {
		// Counts inclusive raw units: 0 to 100 gives 101.
		return getMaximum() - getMinimum()+1;
	}	
	
	/**
	 * getRange("double")
	 */
	public double getRangeDouble() {
		return getMaximumDouble() - getMinimumDouble()+1;
	}
	
	/**
	 * Maximum-Wert in double
	 * @return
	 */
	public double getMaximumDouble() {
		// Raw 150 at factor 10 gives 15.0.
		return ((double) super.getMaximum()) / scaleOffset;
	}
	
	/**
	 * Minimum-Wert in double
	 * @return
	 */
	public double getMinimumDouble() {
		return ((double) super.getMinimum()) / scaleOffset;
	}	

	/**
	 * Wert um double-Wert erhöhen
	 */
	public void increaseValue(double value) {
		// Multiplying and dividing by the factor cancel out, so the net effect is setValue(current
		// + value), truncated to a step: 1.0 + 0.25 gives raw 12, which reads back as 1.2.
		setValue((getValueDouble()*scaleOffset + value*scaleOffset) / scaleOffset);
	}


	/**
	 * Wert als double zurückliefern
	 * @return
	 */
	public double getValueDouble() {
		return ((double) getValue())/scaleOffset;
	}

	/**
	 * Aktuellen Wert zurückliefern.
	 */
	public int getValue() {
		// Returns raw scaled units. The inherited setValue(int) also takes raw units, unlike
		// setValue(double).
		return super.getValue();
	}
	
	
	/**
	 * Maximum-Wert setzen. Ultimativ legt der Wert das 
	 * Gesamtmaß fest.
	 */
	public void setMaximum(int maximum) {
		// setMaximum(5) stores 50 at factor 10. A large argument can overflow int.
		super.setMaximum(maximum*scaleOffset);
	}
	

	/**
	 * Minimum-Wert setzen
	 */
	public void setMinimum(int min) {
		super.setMinimum(min*scaleOffset);
	}
	
	/**
	 * Wert als double setzen
	 * @param value
	 */
	public void setValue(double value) {
		// The cast truncates toward zero: 0.39 at factor 10 becomes 3. The model clamps the value
		// into min and max.
		super.setValue((int)(value*scaleOffset));
	}	

}
