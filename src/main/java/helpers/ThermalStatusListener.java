/*
 * Logs every device thermal status change at debug level, and again as a warning when the status
 * is above PowerManager.THERMAL_STATUS_MODERATE, that is, severe or worse.
 */
package helpers;

import android.os.PowerManager;

import com.velvetro.swishLive.service.RtpService;

import app.fragment.effects.FragmentEffectUtils;

import application.AppContext;

import logging.Logger2;
import logging.Log2;

public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener
{
    @Override
    public final void onThermalStatusChanged(int status)
    {
        AppContext appContext = RtpService.Companion;
        Logger2 logger = Log2.logger;
        logger.debug(FragmentEffectUtils.concatWithInt("Thermal status : ", status));

        if (status > 2) {
            logger.warning(FragmentEffectUtils.concatWithInt("Thermal status : ", status));
        }
    }
}
