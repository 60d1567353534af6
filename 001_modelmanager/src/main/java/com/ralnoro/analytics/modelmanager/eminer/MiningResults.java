package com.ralnoro.analytics.modelmanager.eminer;

import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One mining result of a modeling repository, read from its metadata element:
 * {@code <MiningResult name key function algorithm spk="Y|N">} with {@code <Target name level type
 * format order nodeID/>} and {@code <ComparisonMetadata algorithm entry/>} children. Its package
 * (spk) is a zip archive that the provider hands out by the result's key.
 */
public abstract class MiningResults implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String key;
	protected String repoID;
	protected String miningFunction;
	protected String miningAlgorithm;
	protected boolean hasSpk;
	protected Target[] targets;
	/** Algorithm name to the package entry holding its comparison (assessment) metadata. */
	protected Map<String, String> compMeta = new HashMap<String, String>();
	protected MiningResultsProvider provider;

	public MiningResults(Node miningResultNode, String repoID) {
		this.repoID = repoID;
		NamedNodeMap attrs = miningResultNode.getAttributes();
		name = XML.getAttribute(attrs, "name");
		key = XML.getAttribute(attrs, "key");
		miningFunction = XML.getAttribute(attrs, "function");
		miningAlgorithm = XML.getAttribute(attrs, "algorithm");
		hasSpk = "Y".equalsIgnoreCase(XML.getAttribute(attrs, "spk"));
		List<Target> targetList = new ArrayList<Target>();
		NodeList children = miningResultNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			NamedNodeMap a = child.getAttributes();
			if ("Target".equals(child.getNodeName())) {
				targetList.add(new Target(XML.getAttribute(a, "name"), XML.getAttribute(a, "level"), XML.getAttribute(a, "type"),
						XML.getAttribute(a, "format"), XML.getAttribute(a, "order"), XML.getAttribute(a, "nodeID")));
			} else if ("ComparisonMetadata".equals(child.getNodeName())) {
				compMeta.put(XML.getAttribute(a, "algorithm"), XML.getAttribute(a, "entry"));
			}
		}
		targets = targetList.toArray(new Target[targetList.size()]);
	}

	/**
	 * Whether this result and the given one can be assessed against each other.
	 */
	public abstract boolean canCompare(MiningResults targetResult);

	public void setProvider(MiningResultsProvider provider) {
		this.provider = provider;
	}

	public String getName() {
		return name;
	}

	public String getMiningFunction() {
		return miningFunction;
	}

	public String getMiningAlgorithm() {
		return miningAlgorithm;
	}

	public boolean hasSpk() {
		return hasSpk;
	}

	public Target[] getTarget() {
		return targets;
	}

	/**
	 * The named entry of the result's package.
	 */
	public InputStream getInputStream(String entryName) throws IOException {
		if (!hasSpk || provider == null)
			throw new FileNotFoundException("Mining result " + name + " has no package.");
		ZipInputStream zip = new ZipInputStream(provider.getSpkFile(key));
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (entry.getName().equalsIgnoreCase(entryName)) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					int n;
					while ((n = zip.read(buf)) > 0)
						out.write(buf, 0, n);
					return new ByteArrayInputStream(out.toByteArray());
				}
			}
		} finally {
			zip.close();
		}
		throw new FileNotFoundException(entryName + " is not in the package of mining result " + name);
	}
}
