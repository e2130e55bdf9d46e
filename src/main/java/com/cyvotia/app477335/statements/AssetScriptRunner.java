/*
 * Reads a statement script from the app's assets and parses it with SAX through StatementXmlParser
 * into a map keyed by statement id. It then passes that map to executeStatements and returns how
 * many statements ran. Subclasses supply the database operations through StatementExecutor's
 * abstract methods.
 */
package com.cyvotia.app477335.statements;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app477335.error.AppWrapperException;
import com.cyvotia.app477335.error.ErrorReporter;

public abstract class AssetScriptRunner extends StatementExecutor {

    /**
     * Path relative to the asset root, opened through AssetManager.
     */
    private String scriptPath;

    public AssetScriptRunner(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    public final int loadFromAssets(Context context) throws AppWrapperException {
        InputStream stream = null;
        StatementMap statements;
        try {
            AssetManager assetManager = context.getAssets();
            stream = assetManager.open(scriptPath);
            StatementXmlParser parser = new StatementXmlParser();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XMLReader reader = saxParser.getXMLReader();
            reader.setContentHandler(parser);
            InputSource source = new InputSource(stream);
            reader.parse(source);
            statements = new StatementMap();
            statements.setStatements(parser.getStatements());
        } catch (Exception e) {
            // Any open, parser setup or parse failure is wrapped in AppWrapperException, so
            // nothing runs from a partly read script.
            throw new AppWrapperException(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioe) {
                    // A close failure is only reported, so it neither replaces the result nor
                    // hides an exception already in flight.
                    ErrorReporter.report(ioe);
                }
            }
        }
        // Runs after the stream is closed and outside the try, so exceptions from here are not
        // wrapped in AppWrapperException.
        return executeStatements(statements.getStatements());
    }
}
