package com.xk72.charles.gui.session;

import com.xk72.charles.model.Transaction;

/**
 * The short note shown beside a transaction.
 */
public final class TransactionInfo {
  private TransactionInfo() {
  }

  /** The transaction's notes; null when it has none. */
  public static String getInfo(Transaction transaction) {
    String notes = transaction.getNotes();
    return notes == null || notes.length() == 0 ? null : notes;
  }
}
