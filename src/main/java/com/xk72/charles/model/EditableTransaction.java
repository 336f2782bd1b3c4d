package com.xk72.charles.model;

/**
 * An editable copy of a transaction that holds the transaction it was copied from.
 */
public class EditableTransaction extends Transaction implements TransactionHolder {
    private final Transaction source;

    public EditableTransaction(Transaction source) {
        super(source);
        this.source = source;
    }

    public Transaction getSource() {
        return source;
    }
}
