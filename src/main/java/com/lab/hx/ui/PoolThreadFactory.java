/*
 * Thread factory that hands the creation of each thread to BandGainNestedScrollView.newPoolThread.
 */
package com.lab.hx.ui;

import java.util.concurrent.ThreadFactory;

public final class PoolThreadFactory implements ThreadFactory {
	@Override public Thread newThread(Runnable r) { return BandGainNestedScrollView.newPoolThread(r); }
}
