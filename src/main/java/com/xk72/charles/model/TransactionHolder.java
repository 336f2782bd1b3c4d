package com.xk72.charles.model;

/**
 * A node that stands for a transaction.
 */
public interface TransactionHolder {
    Transaction getSource();
}
