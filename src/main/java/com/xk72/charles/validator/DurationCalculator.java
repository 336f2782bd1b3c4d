package com.xk72.charles.validator;

import com.xk72.charles.model.Transaction;

/**
 * Time taken by a transaction.
 */
public final class DurationCalculator {
  private DurationCalculator() {
  }

  /**
   * Milliseconds from the request's start to the response's end; defaultValue while either time is
   * unknown.
   */
  public static Long getDuration(Transaction transaction, Long defaultValue) {
    if (transaction.getStartTime() <= 0 || transaction.getEndTime() <= 0)
      return defaultValue;
    return transaction.getEndTime() - transaction.getStartTime();
  }
}
