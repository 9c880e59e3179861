/*
 * Config parser that, after the parent parse succeeds, appends the screen size to the result's
 * label as shorter/longer/. Because of that order, the label is the same in both orientations.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

public final class ResizedResourceLoader extends ConfigParser {
    
    private ResizedResourceLoader() { }
    
    public ResizedResourceLoader(byte unused) {
        this();
    }
    
    @Override
    public final PluginInfo parse(ContentType type, InputStream xmlStream) {
        PluginInfo pluginInfo = super.parse(type, xmlStream);
        
        // A null or failed result is returned unchanged.
        if (pluginInfo != null && !pluginInfo.isFailure()) {
            String prefix = pluginInfo.label;
            Context context = AppContext.getAppContext();
            
            int    screenWidth = DeviceInfoUtils.getScreenWidth(context);
            int    screenHeight = DeviceInfoUtils.getScreenHeight(context);
            // Example: a 1080 by 1920 screen in either orientation gives 1080/1920/, so the label
            // a/ becomes a/1080/1920/.
            String screenSizeString = String.format(
                "%d/%d/",
                Math.min(screenWidth, screenHeight),
                Math.max(screenWidth, screenHeight)
            );
            
            pluginInfo.label = prefix + screenSizeString;
        }
        
        return pluginInfo;
    }
}
