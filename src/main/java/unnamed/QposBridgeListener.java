/*
 * Implements interface c from com.dspread.xpos.bt2mode.dbridge.a with empty method bodies, so
 * every call on it does nothing. The QPOSService given to the constructor is kept in a public
 * field.
 */
package unnamed;

import com.dspread.xpos.QPOSService;

public class QposBridgeListener implements com.dspread.xpos.bt2mode.dbridge.a.c {


    public QposBridgeListener(QPOSService service) {
        this.service = service;
    }

    public QPOSService service;

    @Override
    public void k() {
    }

    @Override
    public void d(com.dspread.xpos.bt2mode.dbridge.c dev) {
    }

    @Override
    public void e(com.dspread.xpos.bt2mode.dbridge.c dev, String data) {
    }

    @Override
    public void b(com.dspread.xpos.bt2mode.dbridge.c dev) {
    }

    @Override
    public void a(com.dspread.xpos.bt2mode.dbridge.c dev, String data) {
    }

    @Override
    public void c(com.dspread.xpos.bt2mode.dbridge.c dev, String response) {
    }

}
