/*
 * Receives day/night change notifications, applies the new style mode to the shared map
 * controller, and switches the navigator's automatic day/night flag for two mode values.
 */
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNDayNightChangedObserver;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

class BNavigatorDayNightObserver implements BNDayNightChangedObserver {
    /**
     * Set once at construction and passed to the flag setter.
     */
    final BNavigator navigator;
    
    BNavigatorDayNightObserver(final BNavigator navigator) {
        this.navigator = navigator;
    }
    
    @Override
    public void update(final BNSubject bnSubject, final int type, final int styleMode, final Object arg) {
        // Notifications of any other type are ignored.
        if (type == BNavigator.TYPE_DAY_NIGHT) {
            // Applied for every mode, including modes that leave the flag unchanged.
            BNMapController.getInstance().setStyleMode(styleMode);
            // Style mode 2 and 3 switch the automatic day/night handling on and off
            if (BNavigator.STYLE_AUTO == styleMode) {
                BNavigator.setAutoDayNight(this.navigator, true);
            }
            else if (3 == styleMode) {
                BNavigator.setAutoDayNight(this.navigator, false);
            }
        }
    }
}
