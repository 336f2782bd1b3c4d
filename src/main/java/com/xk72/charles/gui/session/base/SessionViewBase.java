/*
 * Keeps a session's transaction nodes in arrival order, each with a view object that the subclass
 * builds through the onNode hooks. The constructor calls initModel, then inserts the existing
 * transactions and registers as listener while holding the session's monitor. Each model event is
 * handed to the Swing thread with invokeLater, where modelNodes and the view map change.
 */
package com.xk72.charles.gui.session.base;

import com.xk72.charles.model.ModelDescendantListener;
import com.xk72.charles.model.ModelEvent;
import com.xk72.charles.model.ModelNode;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;
import com.xk72.charles.model.TransactionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * A view of a session's transactions in the order they arrived. modelNodes changes on the Swing
 * thread only; the subclass turns each change into its own view object.
 */
public abstract class SessionViewBase implements ModelDescendantListener {
  protected final List modelNodes = new ArrayList();
  private final Map viewObjects = new HashMap();
  private final Session session;

  protected SessionViewBase(Session session, SessionViewConfig sessionViewConfig) {
    this.session = session;
    // initModel must run before any insert, because insert calls onNodeInserted, which may use the
    // subclass's model; since it runs from this constructor, subclass field initializers have not
    // run yet.
    initModel();
    synchronized (session) {
      for (Iterator i = session.getTransactions().iterator(); i.hasNext();)
        insert((ModelNode) i.next());
      session.addModelDescendantListener(this);
    }
  }

  protected abstract void initModel();

  /** Returns the view object kept for the node. */
  protected abstract Object onNodeInserted(ModelNode node, int index);

  protected abstract void onNodeRemoved(int index, Object viewObject);

  protected abstract void onNodeChanged(ModelNode node, Object viewObject);

  public Session getSession() {
    return session;
  }

  public int indexOf(ModelNode node) {
    return modelNodes.indexOf(node);
  }

  public Object getViewObject(ModelNode node) {
    return viewObjects.get(node);
  }

  private void insert(ModelNode node) {
    // The new node's index is the list size before the add, so the first node gets 0 and each
    // later node goes at the end.
    int index = modelNodes.size();
    modelNodes.add(node);
    viewObjects.put(node, onNodeInserted(node, index));
  }

  private static boolean shown(ModelNode node) {
    return node instanceof Transaction || node instanceof TransactionHolder;
  }

  @Override
  public void onDescendantAdded(ModelEvent event) {
    final ModelNode node = event.getSubject();
    if (shown(node))
      SwingUtilities.invokeLater(() -> insert(node));
  }

  @Override
  public void onDescendantRemoved(ModelEvent event) {
    final ModelNode node = event.getSubject();
    if (shown(node))
      SwingUtilities.invokeLater(() -> {
        int index = indexOf(node);
        // A negative index means the node was never inserted or was already removed, so the hook
        // is skipped.
        if (index >= 0) {
          modelNodes.remove(index);
          onNodeRemoved(index, viewObjects.remove(node));
        }
      });
  }

  @Override
  public void onDescendantChanged(ModelEvent event) {
    final ModelNode node = event.getSubject();
    if (shown(node))
      SwingUtilities.invokeLater(() -> {
        if (indexOf(node) >= 0)
          onNodeChanged(node, viewObjects.get(node));
      });
  }
}
