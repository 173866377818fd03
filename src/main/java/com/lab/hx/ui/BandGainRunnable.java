/*
 * Holds a view, an index, a decibel step and a mode, and on run() passes the view, index and step
 * to a static helper of BandGainNestedScrollView: callPostClampedGain for mode 0, callSetGainAt
 * for any other mode.
 */
package com.lab.hx.ui;

public final class BandGainRunnable implements Runnable {
	public final int mode;
	public final BandGainNestedScrollView bgv;
	public final int i;
	public final float dbStep;

	public BandGainRunnable(BandGainNestedScrollView bgv, int i, float dbStep, int mode) {
		this.mode = mode;
		this.bgv = bgv;
		this.i = i;
		this.dbStep = dbStep;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				BandGainNestedScrollView.callPostClampedGain(bgv, i, dbStep);
				break;
			}
			default: {
				BandGainNestedScrollView.callSetGainAt(bgv, i, dbStep);
				break;
			}
		}
	}
}
