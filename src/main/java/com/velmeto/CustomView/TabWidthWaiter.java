/*
 * Background thread that polls the pager's width every 100 ms until layout gives it a positive
 * value. It then sends message 0 to the pager's handler, so the tabs are built on the handler's
 * thread rather than here.
 */
package com.velmeto.CustomView;

final class TabWidthWaiter extends Thread {
    final TabListPager pager;

    TabWidthWaiter(TabListPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final void run() {
        while (true) {
            pager.width = pager.getWidth();
            // An interruption is only printed, and polling continues until a width appears.
            if (pager.width <= 0) {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        pager.tabHandler.sendEmptyMessage(0);
    }
}
