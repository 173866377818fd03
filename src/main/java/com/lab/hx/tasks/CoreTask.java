/*
 * Runnable that picks an HXCore action by taskId: 0 calls applyDpEffectsNow, 1 calls
 * flushPostEqNow, and every other id calls checkDpChainNow.
 */
package com.lab.hx.tasks;

public final class CoreTask implements Runnable {
    public final int taskId;

    public CoreTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0: HXCore.applyDpEffectsNow(); break;
            case 1: HXCore.flushPostEqNow(); break;
            default: HXCore.checkDpChainNow(); break;
        }
    }
}
