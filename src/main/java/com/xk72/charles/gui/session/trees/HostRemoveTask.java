/*
 * Carries a session's child-removed event onto the Swing event thread, where the builder removes
 * the host's tree node. The event's source must be the Session and its subject the Host, or the
 * casts fail.
 */
package com.xk72.charles.gui.session.trees;

import com.xk72.charles.model.Host;
import com.xk72.charles.model.ModelEvent;
import com.xk72.charles.model.Session;

final class HostRemoveTask implements Runnable {
  private ModelEvent event;
  private SessionStructureTreeBuilder builder;

  HostRemoveTask(SessionStructureTreeBuilder sessionStructureTreeBuilder, ModelEvent modelEvent) {
    this.builder = sessionStructureTreeBuilder;
    this.event = modelEvent;
  }

  @Override
  public final void run() {
    SessionStructureTreeBuilder.hostRemoved(this.builder, (Session) event.getSource(), (Host) event.getSubject());
  }
}
