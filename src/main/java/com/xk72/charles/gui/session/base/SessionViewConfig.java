package com.xk72.charles.gui.session.base;

/**
 * Options of one session view; the views read none yet.
 */
public class SessionViewConfig {
}
