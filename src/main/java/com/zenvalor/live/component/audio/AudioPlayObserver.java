/*
 * Contract for registering java.util.Observer instances and notifying all of them with an integer
 * time.
 */
package com.zenvalor.live.component.audio;

import java.util.Observer;

public interface AudioPlayObserver {
    void addObserver(Observer observer);

    void removeObserver(Observer observer);

    // 通知观察者
    void notifyAllObserver(int time);
}
