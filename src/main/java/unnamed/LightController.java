package unnamed;

import com.dorvovan.oaf.apiv3.device.led.LightModeEnum;

/**
 * Interface for controlling device lights.
 */
public interface LightController {
    /**
     * Set the light status.
     *
     * @param lightEnum light type
     * @param enable    light state flag
     */
    void setLight(LightModeEnum lightEnum, boolean enable);
}
