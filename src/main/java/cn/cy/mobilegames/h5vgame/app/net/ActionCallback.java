/*
 * Result hook for HttpClient.download; each call gets exactly one of the two methods.
 */
package cn.cy.mobilegames.h5vgame.app.net;

/**
 * Outcome of an action with no data, such as a download. Called on the main thread.
 */
public interface ActionCallback {

    void onSuccess();

    void onFailure();
}
