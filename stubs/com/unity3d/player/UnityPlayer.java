// Stand-in for Unity's UnityPlayer (Unity is a host this app lacks): a message to a Unity object goes nowhere.
package com.unity3d.player;

public class UnityPlayer {
    /**
     * Unlike Unity, which calls methodName on the named object.
     */
    public static void UnitySendMessage(String objectName, String methodName, String data) {
    }
}
