package com.xk72.charles.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The recorded transactions, filed by host and path (http://h:8080/a/b/c.css becomes Host h:8080 &gt;
 * Path a &gt; Path b &gt; Transaction c.css), and kept in the order they arrived.
 */
public class Session extends ModelNode {
    private final List transactions = new ArrayList();

    public synchronized void addTransaction(Transaction transaction) {
        int port = transaction.getPort();
        ModelNode node = path(this, port == -1 ? transaction.getHost() : transaction.getHost() + ":" + port);
        String file = transaction.getFile();
        int q = file.indexOf('?');
        String[] parts = (q < 0 ? file : file.substring(0, q)).split("/", -1);
        for (int i = 1; i < parts.length - 1; i++)
            node = path(node, parts[i]);
        transactions.add(transaction);
        node.addChild(transaction);
    }

    /** The child path (a host under the session) of that name, added when there is none. */
    private static ModelNode path(ModelNode parent, String name) {
        synchronized (parent) {
            for (Iterator i = parent.getChildren().iterator(); i.hasNext();) {
                Object o = i.next();
                if (o instanceof Path && ((Path) o).getName().equals(name))
                    return (Path) o;
            }
        }
        Path path = parent instanceof Session ? new Host(name) : new Path(name);
        parent.addChild(path);
        return path;
    }

    public synchronized void removeTransaction(Transaction transaction) {
        if (transactions.remove(transaction))
            transaction.getParent().removeChild(transaction);
    }

    /** Removes every transaction, then every host. */
    public synchronized void clear() {
        while (!transactions.isEmpty())
            removeTransaction((Transaction) transactions.get(0));
        for (Iterator i = new ArrayList(getChildren()).iterator(); i.hasNext();)
            removeChild((ModelNode) i.next());
    }

    /** A copy of the transactions in the order they arrived. */
    public synchronized List getTransactions() {
        return new ArrayList(transactions);
    }

    @Override
    public String toString() {
        return "Session";
    }
}
