/*
 * Holds a message with name and path strings and a ClientDetails value, marking each set field
 * with a bit in presenceBits. A shared default instance is made and registered in the static
 * initializer. dispatch uses that instance to supply the builder, the schema info and a parser
 * created once on first request.
 */
package com.dalmeria.cattorrent.core;

public final class ClientInfo extends GeneratedMessage
{


    private static final ClientInfo DEFAULT_INSTANCE;

    private static volatile MessageParser PARSER;
    /**
     * Bit 0x1 is set by setName, 0x2 by setInfo and 0x4 by setPath; bits are only ever added,
     * never cleared.
     */
    private int presenceBits;
    private String name;
    private String path;
    private ClientDetails info;

    public ClientInfo()
    {
        this.name = "";
        this.path = "";
    }

    public static ClientInfoBuilder newBuilder()
    {
        return (ClientInfoBuilder)ClientInfo.DEFAULT_INSTANCE.createBuilder();
    }

    // Serves the generated-message operations selected by index.
    @Override
    public final Object dispatch(final int method)
    {
        switch (method - 1)
        {
            default:
            {
                // Any index without a case, including 2, throws NullPointerException through throw
                // null.
                throw null;
            }
            case 0:
            {
                return (byte)1;
            }
            case 2:
            {
                final Object[] objects = {"", "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
            {
                return new ClientInfo();
            }
            case 4:
            {
                return new ClientInfoBuilder(DEFAULT_INSTANCE);
            }

            case 5:
            {
                return ClientInfo.DEFAULT_INSTANCE;
            }

            case 6:
            {
                final MessageParser parser = ClientInfo.PARSER;
                // Double-checked locking: PARSER is volatile, and the second read inside the lock
                // keeps two threads from each creating a parser.
                if (parser == null)
                {
                    MessageParser parser2;
                    synchronized (ClientInfo.class)
                    {
                        parser2 = ClientInfo.PARSER;
                        if (parser2 == null)
                        {
                            parser2 = new DefaultMessageParser(ClientInfo.DEFAULT_INSTANCE);
                            ClientInfo.PARSER = parser2;
                        }
                    }
                    return parser2;
                }
                return parser;
            }
        }
    }


    public final String getName()
    {
        return this.name;
    }
    public final void setName(final String name)
    {
        // getClass() throws NullPointerException on a null name before any field or bit changes.
        name.getClass();
        this.presenceBits |= 0x1;
        this.name = name;
    }
    public final void setInfo(final ClientDetails info)
    {
        // Unlike the string setters, a null info is accepted and still sets bit 0x2.
        this.info = info;
        this.presenceBits |= 0x2;
    }
    public final void setPath(final String path)
    {
        path.getClass();
        this.presenceBits |= 0x4;
        this.path = path;
    }

    static
    {
        DEFAULT_INSTANCE = new ClientInfo();
        GeneratedMessage.registerDefaultInstance(ClientInfo.class, DEFAULT_INSTANCE);
    }
}
