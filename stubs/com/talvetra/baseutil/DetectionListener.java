// Stand-in for the base utilities' device-level listener: told whether the device passed and which level it has.
package com.talvetra.baseutil;

public interface DetectionListener {

    void onLevelOk(boolean ok);

    void onLevelDetected(int level);
}
