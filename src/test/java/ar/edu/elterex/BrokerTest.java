/*
 * Checks against a local broker that startConnection returns an open connection and that
 * endConnection leaves it closed.
 */
package ar.edu.elterex;

import static org.junit.Assert.*;

import com.rabbitmq.client.Connection;
import org.junit.Test;

public class BrokerTest {

    @Test
    public void opensAndClosesConnection() throws Exception {
        Broker broker = new Broker();
        Connection connection = broker.startConnection();
        assertTrue(connection.isOpen());
        broker.endConnection(connection);
        assertFalse(connection.isOpen());
    }
}
